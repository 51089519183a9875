/*
 * Checks that MeanParser, built for MainAppType.LIVE, turns spoken channel requests into meanings.
 * Channel numbers in Chinese numerals, Arabic digits or with 萬 must come out as MEAN_NUM_SWITCH
 * with the number as the item index. Previous and next requests must come out as MEAN_PLAY_CTRL
 * with a play direction.
 */
package com.melmeria.datas;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import semantic.MainAppType;
import semantic.MeanType;
import semantic.PlayCtrlType;

@RunWith(RobolectricTestRunner.class)
public class MeanParserTest {

    /**
     * Builds a new parser for each utterance, so no meaning or index from an earlier parse can
     * carry over into the next assertion.
     */
    private static MeanParser parse(String text) {
        Context ctx = RuntimeEnvironment.getApplication();
        MeanParser mp = new MeanParser(MainAppType.LIVE);
        mp.parseMeanBK(ctx, text);
        return mp;
    }

    @Test
    public void channelNumbersInChineseAndArabicNumeralsAndPreviousNext() {
        // Pairs of utterance and expected index. For example, 一万零五 is 10000 plus 5, with 零
        // covering the empty places, which gives 10005.
        String[][] numbers = {
                {"切换到三百零五台", "305"}, {"十二频道", "12"}, {"第一万零五台", "10005"}, {"打开第25台", "25"},
                {"切换到一百二十台", "120"}, {"三萬五千台", "35000"}};
        for (String[] n : numbers) {
            MeanParser mp = parse(n[0]);
            // The utterance is the assertion message, so a failure names the row that broke.
            assertEquals(n[0], MeanType.MEAN_NUM_SWITCH, mp.getMeanType());
            assertEquals(n[0], Long.parseLong(n[1]), mp.getItemIndex());
        }
        // As asserted, a previous-channel request maps to PlayCtrlType.DOWN and a next-channel
        // request maps to UP.
        MeanParser prev = parse("上一个频道");
        assertEquals(MeanType.MEAN_PLAY_CTRL, prev.getMeanType());
        assertEquals(PlayCtrlType.DOWN, prev.getPlayCtrlType());
        assertEquals(PlayCtrlType.UP, parse("下一台").getPlayCtrlType());
    }
}
