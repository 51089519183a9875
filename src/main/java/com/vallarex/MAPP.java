/*
 * Holds one app's id, name, package name, version name and icon, and moves all but the icon
 * through an Android Parcel. Equality and hashing use the package name alone, so a set or map of
 * these objects keeps one entry per package whatever the other fields hold.
 */
package com.vallarex;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MAPP implements Parcelable {
    private Integer id;
    private String appName;

    public MAPP()
    {

    }

    /**
     * Parcelable support
     */
    public static final Parcelable.Creator<MAPP> CREATOR = new Parcelable.Creator<MAPP>() {

        @Override
        public MAPP createFromParcel(Parcel source) {
            return new MAPP(source);
        }

        @Override
        public MAPP[] newArray(int size) {
            return new MAPP[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker byte records whether the id is present, because a null Integer cannot go
        // through writeInt; the parcel constructor reads the same byte first, and both sides must
        // keep the same field order.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        // Strings follow in the order app name, package, version; the icon is not written, so a
        // copy rebuilt from a parcel has a null icon.
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
    }

    public MAPP(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        this.appName = in.readString();
        this.packageName = in.readString();
        this.versionName = in.readString();
    }

    public MAPP(Integer id,String appName,String packageName,String versionName)
    {
        this.id = id;
        this.appName  = appName;
        this.packageName = packageName;
        this.versionName = versionName;
    }


    // 包名
    private String packageName;
    // app 图标
    private Drawable appIcon;
    private String versionName;     // 版本

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "MAPP{" +
                "id=" + id +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appIcon=" + appIcon +
                '}';
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int hashCode() {
        // Hashes only the package name to stay consistent with equals; a null package name hashes
        // to 0.
        return Objects.hashCode(this.packageName);
    }

    @Override
    public boolean equals(Object obj) {
        if ( this == obj)
            return true;
        if ( obj == null || getClass() != obj.getClass())
            return false;
        MAPP temp = (MAPP)obj;
        // Two objects whose package names are both null count as equal.
        return Objects.equals(this.packageName, temp.packageName);
    }

}
