package com.vallarex.live;

import java.util.List;

/**
 * The live channel list as the server sends it: {"data":[channel, ...]}.
 */
public class JsonRootBean {
    private List<LiveChalData> data;

    public JsonRootBean() {
    }

    public List<LiveChalData> getData() {
        return data;
    }

    public void setData(List<LiveChalData> data) {
        this.data = data;
    }
}
