/*
 * Holds the details of one movie, filled through its setters, and answers which subtitle file goes
 * with an episode. Unlike the list rows it is not Parcelable, so it cannot be put in a Parcel as
 * it stands.
 */
package com.models.vod.datas;

import java.util.List;

/**
 * The details of the movie on show, with its episode count and the labels of its episode pages.
 */
public class VODMovieDetail {
    private Long id;
    private String title;
    private String area;
    private String language;
    private String year;
    private String director;
    private String actor;
    private String content;
    private String imgUrl;
    private String duration;
    /**
     * The episode count; getSubtitle does not assume that subtitles has this many entries.
     */
    private int playUrlNum;
    private List<String> subtitles;
    /**
     * One label per episode page. This list, like subtitles, is stored as given rather than
     * copied, so the caller's later changes show here.
     */
    private List<String> pageTitles;

    public VODMovieDetail() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPlayUrlNum() {
        return playUrlNum;
    }

    public void setPlayUrlNum(int playUrlNum) {
        this.playUrlNum = playUrlNum;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<String> subtitles) {
        this.subtitles = subtitles;
    }

    public List<String> getPageTitles() {
        return pageTitles;
    }

    public void setPageTitles(List<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    /**
     * The subtitle file of the episode at urlIndex (the subtitles come one per episode); null when
     * it has none.
     */
    public String getSubtitle(int urlIndex) {
        // Returns null when the list is null or the index is out of range, rather than throwing.
        // With three subtitles, index 2 gives the third and 3 or -1 gives null. An entry that is
        // itself null also comes back as null.
        return subtitles != null && urlIndex >= 0 && urlIndex < subtitles.size() ? subtitles.get(urlIndex) : null;
    }
}
