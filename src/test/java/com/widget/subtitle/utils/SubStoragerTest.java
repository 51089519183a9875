/*
 * Saves a subtitle config and language through the SubStorager singleton, then releases and
 * re-initialises it so the values are read back from storage, and checks how verifyAndModifyParams
 * normalises bad input.
 */
package com.widget.subtitle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.widget.subtitle.widget.utils.SubConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubStoragerTest {

    @After
    public void release() {
        // Releasing after each test makes the next init start from a new instance.
        SubStorager.Ins().release();
    }

    @Test
    public void settingsSavedAreReadBackNormalised() {
        Context ctx = RuntimeEnvironment.getApplication();
        SubStorager.Ins().init(ctx);
        // Before anything is saved the stored config reads as null.
        assertNull(SubStorager.Ins().getSubConfig());

        SubConfig cfg = new SubConfig();
        cfg.setMargin("12");
        cfg.setGravity("true");
        cfg.setFontColor("#4FC3F7");
        // A font size of 9000% reads back as 100%, and width type, background colour and
        // transparency, never set, come back as the values asserted below.
        cfg.setFontSize("9000%");
        cfg.verifyAndModifyParams(ctx);
        SubStorager.Ins().saveSubConfig(cfg);
        SubStorager.Ins().saveSubLang("en");

        // a new instance reads what the player will apply
        SubStorager.Ins().release();
        // Init after release reads the config from storage rather than from the saved object.
        SubStorager.Ins().init(ctx);
        SubConfig read = SubStorager.Ins().getSubConfig();
        assertEquals("12", read.getMargin());
        assertEquals("true", read.getGravity());
        assertEquals("#4FC3F7", read.getFontColor());
        assertEquals("100%", read.getFontSize());
        assertEquals("full", read.getWidthType());
        assertEquals("#00FFFFFF", read.getBackgroundColor());
        assertEquals("75%", read.getBackgroundTransparency());
        assertEquals("en", SubStorager.Ins().getSubLang());
    }

    @Test
    public void unparsableMarginAndGravityFallBack() {
        SubConfig cfg = new SubConfig();
        // "x" cannot be parsed as a margin, so it becomes "0", and the gravity that was never set
        // becomes "false".
        cfg.setMargin("x");
        cfg.verifyAndModifyParams(RuntimeEnvironment.getApplication());
        assertEquals("0", cfg.getMargin());
        assertEquals("false", cfg.getGravity());
    }
}
