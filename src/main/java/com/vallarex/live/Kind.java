package com.vallarex.live;

/**
 * A kind row of the live channel list popup.
 */
public class Kind {
    private String name;

    public Kind() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
