package com.vallarex.playback;

/**
 * A catch-up day: the date as "yyyy.MM.dd" and its weekday, 0 for Sunday.
 */
public class ChalDate {
    private String date;
    private int weekId;

    public ChalDate() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWeekId() {
        return weekId;
    }

    public void setWeekId(int weekId) {
        this.weekId = weekId;
    }
}
