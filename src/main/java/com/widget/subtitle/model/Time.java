package com.widget.subtitle.model;

/**
 * A point of a subtitle's timeline, in ms from the start of the video.
 */
public class Time {

    public long mseconds;

    public Time(long mseconds) {
        this.mseconds = mseconds;
    }
}
