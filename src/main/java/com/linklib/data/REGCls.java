package com.linklib.data;

/**
 * A data request of the server by its registered key (such as "1-1-13") with its parameters;
 * ActListenerRegistry.request sends it.
 */
public final class REGCls {
    private final String key;
    private final Params params = new Params();

    public REGCls(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public Params getParams() {
        return params;
    }
}
