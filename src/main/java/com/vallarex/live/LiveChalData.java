/*
 * Holds one live channel record (id, category, type, name, url, EPG id and a CR flag) and passes
 * it between Android components as a Parcelable. Equality and the hash code use only name, so two
 * records with the same name but different urls count as equal in lists and sets. The parcel
 * carries id, category, type, name and url, written and read in that order.
 */
package com.vallarex.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

public class LiveChalData implements Parcelable {

    private Long id;

    @Getter @Setter
    private String category; // 分组

    @Getter @Setter
    private String type;

    @Getter @Setter
    private String name;

    @Getter @Setter
    private String url;

    @Getter @Setter
    private String foreshow; // 节目单 id (EPG)

    /**
     * 用于标示频道是否是cr频道
     */
    private boolean isCR = false;


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LiveChalData that = (LiveChalData) obj;
        return Objects.equals(name, that.name);
    }

    @Override
    public String toString() {
        return "LiveChalData{" +
                "id=" + id +
                ", category='" + category + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public LiveChalData(Parcel in) {
        // A leading byte marks the id: 0 means null with no long following it, 1 means a long
        // follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // Must read in the same order writeToParcel writes: category, type, name, then url.
        category = in.readString();
        type = in.readString();
        name = in.readString();
        url = in.readString();
    }

    public static final Creator<LiveChalData> CREATOR = new Creator<LiveChalData>() {
        @Override
        public LiveChalData createFromParcel(Parcel in) {
            return new LiveChalData(in);
        }

        @Override
        public LiveChalData[] newArray(int size) {
            return new LiveChalData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the null marker byte that the Parcel constructor reads first.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(category);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(url);
    }

    public LiveChalData(Long id, String category, String type, String name,
            String url, boolean isCR) {
        this.id = id;
        this.category = category;
        this.type = type;
        this.name = name;
        this.url = url;
        this.isCR = isCR;
    }

    public LiveChalData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsCR() {
        return this.isCR;
    }

    public void setIsCR(boolean isCR) {
        this.isCR = isCR;
    }

    /**
     * Matches equals by hashing only name; a null name hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
