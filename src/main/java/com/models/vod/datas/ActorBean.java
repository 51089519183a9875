/*
 * Plain holder for an actor's name, picture, year, height and a flag. equals and hashCode use only
 * the name, so a set of actors keeps one entry per name whatever the other fields hold, and two
 * actors with a null name are equal.
 */
package com.models.vod.datas;

import java.util.Objects;

/**
 * A CR-VOD actor, taken from the movies; equal by name.
 */
public class ActorBean {
    private Long id;
    private String name;
    private String img;
    private String year;
    private String height;
    private boolean isWithCode;

    public ActorBean() {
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * The getter keeps the field's is-prefix, giving getIsWithCode rather than isWithCode.
     */
    public boolean getIsWithCode() {
        return isWithCode;
    }

    public void setIsWithCode(boolean isWithCode) {
        this.isWithCode = isWithCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActorBean that = (ActorBean) o;
        // The other fields play no part, so the first of two same-named actors added to a set is
        // the one kept.
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Uses only the name, matching equals.
        return Objects.hash(name);
    }
}
