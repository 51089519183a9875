/*
 * Holds one subtitle's start, end, text, region and style as public mutable fields.
 */
package com.widget.subtitle.model;

public class Subtitle {

    public Time start;
    public Time end;
    public String content = "";
    public Region region;
    public Style style;
}
