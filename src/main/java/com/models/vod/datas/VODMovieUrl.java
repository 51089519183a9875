/*
 * Holds one episode's play URL and its saved progress, and passes it through a Parcel whose read
 * order mirrors the write order, with the nullable id behind a flag byte.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One play URL (episode urlIndex) of movie mid, with the progress saved for it.
 */
public class VODMovieUrl implements Parcelable {
    private Long id;
    private int mid;
    private int urlIndex;
    private String url;
    /**
     * The saved progress and its total; both are 0 for an episode never given any.
     */
    private int playProgress;
    private int playTotalProgress;

    public VODMovieUrl() {
    }

    /**
     * Reads in writeToParcel's order: the flag and id, mid, urlIndex, url, then the two progress
     * ints. A field added to one must go at the same place in the other.
     */
    protected VODMovieUrl(Parcel in) {
        // A flag of 0 means the id was null and no long follows.
        id = in.readByte() == 0 ? null : in.readLong();
        mid = in.readInt();
        urlIndex = in.readInt();
        url = in.readString();
        playProgress = in.readInt();
        playTotalProgress = in.readInt();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getPlayTotalProgress() {
        return playTotalProgress;
    }

    public void setPlayTotalProgress(int playTotalProgress) {
        this.playTotalProgress = playTotalProgress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeLong(id);
        dest.writeInt(mid);
        dest.writeInt(urlIndex);
        dest.writeString(url);
        dest.writeInt(playProgress);
        dest.writeInt(playTotalProgress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild a VODMovieUrl.
     */
    public static final Creator<VODMovieUrl> CREATOR = new Creator<VODMovieUrl>() {
        @Override
        public VODMovieUrl createFromParcel(Parcel in) {
            return new VODMovieUrl(in);
        }

        @Override
        public VODMovieUrl[] newArray(int size) {
            return new VODMovieUrl[size];
        }
    };
}
