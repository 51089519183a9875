package com.vallarex.live;

import java.util.Objects;

/**
 * A channel of the live channel list: its number, name, stream and icon, and the id its programme
 * guide is kept under (foreshow). Equal by name.
 */
public class Chal {
    private int id;
    private String name;
    private String url;
    private String icon;
    private String foreshow;

    public Chal() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getForeshow() {
        return foreshow;
    }

    public void setForeshow(String foreshow) {
        this.foreshow = foreshow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Chal that = (Chal) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
