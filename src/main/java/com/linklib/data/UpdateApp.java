package com.linklib.data;

/**
 * A newer version of a package that the server's update list offers: package, APK url, version code.
 */
public final class UpdateApp {
    private String packageName;
    private String url;
    private int version;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
