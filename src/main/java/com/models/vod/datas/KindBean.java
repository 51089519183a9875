/*
 * Parcelable category of an id and a name. writeToParcel writes a presence byte for id, then the
 * id when present, then the name, and the Parcel constructor reads them in that order.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A CR-VOD category, taken from the movies' cid and category_name; equal by both.
 */
public class KindBean implements Parcelable {
    private Long id;
    private String name;

    public KindBean() {
    }

    protected KindBean(Parcel in) {
        // A 0 byte means id was null and no long follows it.
        id = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KindBean that = (KindBean) o;
        // Both fields must match, so the same id with a different name counts as a separate kind.
        return Objects.equals(id, that.id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals.
        return Objects.hash(id, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order the Parcel constructor reads.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KindBean> CREATOR = new Creator<KindBean>() {
        @Override
        public KindBean createFromParcel(Parcel in) {
            return new KindBean(in);
        }

        @Override
        public KindBean[] newArray(int size) {
            return new KindBean[size];
        }
    };
}
