/*
 * Holds one movie row, used both for a kind's cached list and for favourites and history, and
 * passes it through a Parcel. The Parcel's read order mirrors its write order field for field. The
 * id goes behind a presence flag and the two booleans go as single bytes, since a Parcel has no
 * field names.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie of kind kid under pid: a cached list row, or in the other database a favourite and/or
 * history row with the episode (playPos) last played.
 */
public class VODMovie implements Parcelable {
    /**
     * Null until the row is stored; the Parcel writes it only behind a flag byte.
     */
    private Long id;
    private int mid;
    private int kid;
    private int pid;
    private String title;
    private String img;
    private String subtitles;
    private int playPos;
    /**
     * A row may be a favourite, a history row or both; each flag travels as its own byte.
     */
    private boolean isFav;
    private boolean isHistory;

    public VODMovie() {
    }

    /**
     * Must read in writeToParcel's order: the id flag and id, the three ints, the three strings,
     * playPos, then the two flag bytes.
     */
    protected VODMovie(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        mid = in.readInt();
        kid = in.readInt();
        pid = in.readInt();
        title = in.readString();
        img = in.readString();
        subtitles = in.readString();
        playPos = in.readInt();
        // Any byte other than 0 reads as true; writeToParcel only writes 0 or 1.
        isFav = in.readByte() != 0;
        isHistory = in.readByte() != 0;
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

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For a null id only the byte 0 is written, and the constructor then skips the long.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeLong(id);
        dest.writeInt(mid);
        dest.writeInt(kid);
        dest.writeInt(pid);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(subtitles);
        dest.writeInt(playPos);
        dest.writeByte((byte) (isFav ? 1 : 0));
        dest.writeByte((byte) (isHistory ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild a VODMovie from a Parcel.
     */
    public static final Creator<VODMovie> CREATOR = new Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            return new VODMovie(in);
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };
}
