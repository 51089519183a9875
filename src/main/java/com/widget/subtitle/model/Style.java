package com.widget.subtitle.model;

/**
 * Declares no members; like Region, a Subtitle's style only carries presence or null (the formats read here
 * carry none).
 */
public class Style {

}
