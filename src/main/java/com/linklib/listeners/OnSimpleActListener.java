/*
 * Implements every callback of OnActListener with an empty body, so a screen subclasses it and
 * overrides only the events it handles; the rest are dropped.
 */
package com.linklib.listeners;

import com.linklib.interfaces.OnActListener;

import java.io.File;
import java.util.List;

/**
 * An OnActListener that does nothing: subclasses override what they need.
 */
public class OnSimpleActListener implements OnActListener {
    @Override
    public void onToken() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onGetDataOver() {
    }

    @Override
    public void onImg(List<String> imgList) {
    }

    @Override
    public void onInfo(String key, long num) {
    }

    /**
     * Without an override, a downloaded update's file and tips go unused.
     */
    @Override
    public void onUpdate(File file, String tips) {
    }

    @Override
    public void onPay(boolean success, String msg) {
    }
}
