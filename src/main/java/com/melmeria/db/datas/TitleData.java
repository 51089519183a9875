/*
 * Parcelable search-result record. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in exactly that order, with each nullable id preceded by a presence
 * byte. equals and hashCode use only srcText and mid, so two results with the same title and movie
 * id but different scores, kinds or searches count as one in a set.
 */
package com.melmeria.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A title found by a speech search: the title (srcText) and, once translated, the name shown; the
 * kind of title it is (textType), the search it belongs to (timestamp), its score, and the movie id
 * and poster of a VOD title. Equal by title and movie id. showName is not stored.
 */
public class TitleData implements Parcelable {
    /**
     * Null until the row has been stored.
     */
    private Long id;
    private String srcText;
    private String showName;
    private String textType;
    private String timestamp;
    /**
     * The value TitleComparator sorts on, highest first.
     */
    private float secore;
    private int mid;
    private String img;

    public TitleData() {
    }

    protected TitleData(Parcel in) {
        // Reads the presence byte writeToParcel wrote: 0 means id was null and no long follows.
        id = in.readByte() == 0 ? null : in.readLong();
        srcText = in.readString();
        showName = in.readString();
        textType = in.readString();
        timestamp = in.readString();
        secore = in.readFloat();
        mid = in.readInt();
        img = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public float getSecore() {
        return secore;
    }

    public void setSecore(float secore) {
        this.secore = secore;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TitleData that = (TitleData) o;
        // mid is boxed for Objects.equals; two null srcText values are equal.
        return Objects.equals(srcText, that.srcText) && Objects.equals(mid, that.mid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, as the hash contract requires.
        return Objects.hash(srcText, mid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor, or
        // every later field shifts.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeLong(id);
        dest.writeString(srcText);
        dest.writeString(showName);
        dest.writeString(textType);
        dest.writeString(timestamp);
        dest.writeFloat(secore);
        dest.writeInt(mid);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel calls this to rebuild instances and arrays from the written fields.
     */
    public static final Creator<TitleData> CREATOR = new Creator<TitleData>() {
        @Override
        public TitleData createFromParcel(Parcel in) {
            return new TitleData(in);
        }

        @Override
        public TitleData[] newArray(int size) {
            return new TitleData[size];
        }
    };
}
