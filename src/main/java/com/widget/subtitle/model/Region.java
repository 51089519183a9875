/*
 * Declares an empty type with no members; Subtitle refers to it as its region.
 */
package com.widget.subtitle.model;

public class Region {

}
