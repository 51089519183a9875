/*
 * Mutable movie record of sixteen fields: two nullable Long ids and fourteen strings, all held as
 * Gson fills them, with no parsing or checks. It is Parcelable: id and cid are each written behind
 * a presence byte, followed by the strings in declaration order, and the Parcel constructor reads
 * everything back in the same sequence. It has no equals or hashCode, so two beans for the same
 * movie compare by identity.
 */
package com.models.vod.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A CR-VOD movie as the all-movies JSON array lists it (Gson fills it by these field names).
 */
public class MovieBean implements Parcelable {
    /**
     * Boxed, so a movie without an id stays null rather than 0.
     */
    private Long id;
    /**
     * Also boxed, so a missing cid stays null and is parcelled with a 0 presence byte.
     */
    private Long cid;
    /**
     * Renaming any field changes which JSON member fills it.
     */
    private String category_name;
    private String title;
    private String name;
    private String letter;
    private String ctime;
    private String img;
    private String url;
    private String actor;
    private String director;
    private String area;
    private String language;
    /**
     * year and length stay text, so whatever format arrives is kept unchanged and no number parse
     * can fail here.
     */
    private String year;
    private String length;
    private String content;

    public MovieBean() {
    }

    protected MovieBean(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        // Each nullable Long has its own presence byte, read just before its value.
        cid = in.readByte() == 0 ? null : in.readLong();
        category_name = in.readString();
        title = in.readString();
        name = in.readString();
        letter = in.readString();
        ctime = in.readString();
        img = in.readString();
        url = in.readString();
        actor = in.readString();
        director = in.readString();
        area = in.readString();
        language = in.readString();
        year = in.readString();
        length = in.readString();
        // The last read must match the last write, or the parcel falls out of step.
        content = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) dest.writeLong(id);
        // Example: id null and cid 7 give bytes 0, then 1, then the long 7, then the fourteen
        // strings.
        dest.writeByte((byte) (cid == null ? 0 : 1));
        if (cid != null) dest.writeLong(cid);
        dest.writeString(category_name);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(letter);
        dest.writeString(ctime);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(actor);
        dest.writeString(director);
        dest.writeString(area);
        dest.writeString(language);
        dest.writeString(year);
        dest.writeString(length);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel calls this to rebuild instances and arrays of MovieBean.
     */
    public static final Creator<MovieBean> CREATOR = new Creator<MovieBean>() {
        @Override
        public MovieBean createFromParcel(Parcel in) {
            return new MovieBean(in);
        }

        @Override
        public MovieBean[] newArray(int size) {
            return new MovieBean[size];
        }
    };
}
