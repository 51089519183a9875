/*
 * Mutable record of a url, a favourite flag and two play progress counters. It has no equals or
 * hashCode, so instances compare by identity.
 */
package com.models.vod.datas;

/**
 * The favourite flag and play progress of the CR-VOD MovieBean with the same id.
 */
public class FavHisBean {
    private Long id;
    private String url;
    private boolean isFav;
    /**
     * Nothing here keeps playProgress within playTotalProgress; both may hold any int.
     */
    private int playProgress;
    private int playTotalProgress;

    public FavHisBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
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
}
