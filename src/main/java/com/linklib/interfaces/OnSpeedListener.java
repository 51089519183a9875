package com.linklib.interfaces;

/**
 * Hears the download speed, as text such as "488KB/S", once a second while the speed monitor runs.
 */
public interface OnSpeedListener {
    void onSpeed(String speed);
}
