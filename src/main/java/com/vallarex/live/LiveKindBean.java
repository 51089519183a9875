/*
 * Holds a category name and compares by it alone, so two beans with the same name, including two
 * whose names are both null, are equal and hash alike in sets and maps.
 */
package com.vallarex.live;

import java.util.Objects;

/**
 * A live channel category; equal by name.
 */
public class LiveKindBean {
    private String name;

    public LiveKindBean() {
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
        LiveKindBean that = (LiveKindBean) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
