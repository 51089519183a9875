/*
 * Builds the fixed list of settings menu entries, each pairing a string resource id for its title
 * with a drawable resource id for its icon.
 */
package com.vallarex;

import com.android.eth.ultra.tv.R;

import java.util.ArrayList;
import java.util.List;

public class Settings {
    private Long id;
    private int name;
    private int imgUrl;

    public Settings()
    {
    }

    /**
     * Returns a new list of four entries on each call; it reads no fields of this instance, and
     * each entry's id stays null.
     */
    public List<Settings> data()
    {
        List<Settings> data = new ArrayList<>();
        data.add(new Settings(R.string.start_live_streaming,R.drawable.settings_001));
        data.add(new Settings(R.string.upgrades,R.drawable.settings_005));
        data.add(new Settings(R.string.accredit,R.drawable.settings_006));
        data.add(new Settings(R.string.version_information,R.drawable.settings_007));
        return data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Settings(int name, int imgUrl) {
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }
}
