package com.vallarex.playback;

/**
 * A catch-up channel: the id its programme guide is kept under, its name and its stream.
 */
public class Chal {
    private String channelId;
    private String name;
    private String url;

    public Chal() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
