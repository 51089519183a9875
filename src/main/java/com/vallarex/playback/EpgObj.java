/*
 * Carries one programme's five strings and can be written to and rebuilt from a Parcel. Its
 * timestamps are kept as strings, as given.
 */
package com.vallarex.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A programme of a catch-up day: its title, its begin and end as epoch seconds and as the "HH:mm"
 * the list shows.
 */
public class EpgObj implements Parcelable {
    private String title;
    private String playTimestamp;
    private String endTimestamp;
    private String showPlayTime;
    private String showEndTime;

    public EpgObj() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * puts values into the wrong fields.
     */
    protected EpgObj(Parcel in) {
        title = in.readString();
        playTimestamp = in.readString();
        endTimestamp = in.readString();
        showPlayTime = in.readString();
        showEndTime = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayTimestamp() {
        return playTimestamp;
    }

    public void setPlayTimestamp(String playTimestamp) {
        this.playTimestamp = playTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getShowPlayTime() {
        return showPlayTime;
    }

    public void setShowPlayTime(String showPlayTime) {
        this.showPlayTime = showPlayTime;
    }

    public String getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(String showEndTime) {
        this.showEndTime = showEndTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(playTimestamp);
        dest.writeString(endTimestamp);
        dest.writeString(showPlayTime);
        dest.writeString(showEndTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild objects and arrays of
     * them from a Parcel.
     */
    public static final Creator<EpgObj> CREATOR = new Creator<EpgObj>() {
        @Override
        public EpgObj createFromParcel(Parcel in) {
            return new EpgObj(in);
        }

        @Override
        public EpgObj[] newArray(int size) {
            return new EpgObj[size];
        }
    };
}
