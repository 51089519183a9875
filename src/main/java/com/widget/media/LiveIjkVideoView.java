package com.widget.media;

import android.content.Context;
import android.util.AttributeSet;

import com.models.vod.views.medias.IjkVideoView;

/**
 * The live player view: the VOD player view with the live screens' decoder choice by index and a voice mode
 * that keeps the sound down while a voice search listens.
 */
public class LiveIjkVideoView extends IjkVideoView {
    public static final int DECODE_HARDWARE = 0;
    public static final int DECODE_SOFTWARE = 1;

    public LiveIjkVideoView(Context context) {
        super(context);
    }

    public LiveIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The decoder row the live list offers, by its index (dec_index): 0 hardware, 1 software. It takes effect on
     * the next channel played.
     */
    public void setDecodeType(int type) {
        setHardwareDecoder(type == DECODE_HARDWARE);
    }

    public void setVoiceMode(boolean voiceMode) {
        setVolume(voiceMode ? 0f : 1f);
    }
}
