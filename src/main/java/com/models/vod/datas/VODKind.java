/*
 * Holds one VOD kind row together with the paging state of its movie list, and passes it between
 * Android components through a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel carries no field names. The nullable id goes
 * first, behind a one-byte flag. CREATOR is how Android rebuilds the object, by calling the
 * protected constructor.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VOD kind (category) row: kid under parent pid, with the paging state of its movie list: the UI
 * page shown (8 movies a page), the server page cached (80 a page) and the totals.
 */
public class VODKind implements Parcelable {
    /**
     * The database key, null until the row is stored, which is why it is a Long and needs the flag
     * byte in the Parcel.
     */
    private Long id;
    private String name;
    private int pid;
    private int kid;
    private int sort;
    private int hotNum;
    private int uiPageIndex;
    private int uiPageTotalNum;
    private int cachePageIndex;
    private int cachePageMod;
    private int cachePageTotalNum;
    private int totalMovieNum;

    public VODKind() {
    }

    /**
     * Reads back in the exact order writeToParcel wrote. A field added to one must be added at the
     * same place in the other, or every later field reads the wrong bytes.
     */
    protected VODKind(Parcel in) {
        // A flag of 0 means no long follows, so id stays null; for id 5 the parcel holds 1, then
        // 5.
        id = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
        pid = in.readInt();
        kid = in.readInt();
        sort = in.readInt();
        hotNum = in.readInt();
        uiPageIndex = in.readInt();
        uiPageTotalNum = in.readInt();
        cachePageIndex = in.readInt();
        cachePageMod = in.readInt();
        cachePageTotalNum = in.readInt();
        totalMovieNum = in.readInt();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getUiPageIndex() {
        return uiPageIndex;
    }

    public void setUiPageIndex(int uiPageIndex) {
        this.uiPageIndex = uiPageIndex;
    }

    public int getUiPageTotalNum() {
        return uiPageTotalNum;
    }

    public void setUiPageTotalNum(int uiPageTotalNum) {
        this.uiPageTotalNum = uiPageTotalNum;
    }

    public int getCachePageIndex() {
        return cachePageIndex;
    }

    public void setCachePageIndex(int cachePageIndex) {
        this.cachePageIndex = cachePageIndex;
    }

    public int getCachePageMod() {
        return cachePageMod;
    }

    public void setCachePageMod(int cachePageMod) {
        this.cachePageMod = cachePageMod;
    }

    public int getCachePageTotalNum() {
        return cachePageTotalNum;
    }

    public void setCachePageTotalNum(int cachePageTotalNum) {
        this.cachePageTotalNum = cachePageTotalNum;
    }

    public int getTotalMovieNum() {
        return totalMovieNum;
    }

    public void setTotalMovieNum(int totalMovieNum) {
        this.totalMovieNum = totalMovieNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id costs one byte and comes back as null; any other id writes the flag 1 and then
        // the long.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(pid);
        dest.writeInt(kid);
        dest.writeInt(sort);
        dest.writeInt(hotNum);
        dest.writeInt(uiPageIndex);
        dest.writeInt(uiPageTotalNum);
        dest.writeInt(cachePageIndex);
        dest.writeInt(cachePageMod);
        dest.writeInt(cachePageTotalNum);
        dest.writeInt(totalMovieNum);
    }

    @Override
    public int describeContents() {
        // 0, because the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild a VODKind; newArray gives the typed array
     * needed for an array of parcelled kinds.
     */
    public static final Creator<VODKind> CREATOR = new Creator<VODKind>() {
        @Override
        public VODKind createFromParcel(Parcel in) {
            return new VODKind(in);
        }

        @Override
        public VODKind[] newArray(int size) {
            return new VODKind[size];
        }
    };
}
