/*
 * Checks that the binder VoiceService returns relays what a voice app sends, a code and then a
 * parsed meaning, to a callback registered through the AIDL proxy. The callback appends each call
 * to heard in arrival order, so index 0 holds the code and index 1 the meaning.
 */
package com.renbevia.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.melmeria.datas.MeanParser;
import com.renbevia.VoiceAidlCallback;
import com.renbevia.VoiceAidlInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import semantic.MainAppType;
import semantic.MeanType;

@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {

    @Test
    public void aVoiceAppsCodeAndMeaningReachTheRegisteredScreens() throws Exception {
        // This one binder is used both to register the callback and to receive the raw
        // transactions.
        IBinder binder = Robolectric.setupService(VoiceService.class).onBind(new Intent());
        List<Object> heard = new ArrayList<>();
        VoiceAidlCallback screen = new VoiceAidlCallback.VoiceAidlCallbackStub() {
            @Override
            public void onCode(int code) {
                heard.add(code);
            }

            @Override
            public void onMeanParsed(MeanParser result) {
                heard.add(result);
            }

            @Override
            public void onStringList(List<String> commands) {
            }
        };
        new VoiceAidlInterface.VoiceAidlInterfaceStub.VoiceAidlInterfaceProxy(binder).registerCallback(screen);

        // what a voice app sends: code 85 (its data ready), then a parsed meaning
        Parcel code = Parcel.obtain();
        // Each request parcel starts with the interface token, as an AIDL client writes it.
        code.writeInterfaceToken("com.renbevia.IVoiceAidlInterface");
        code.writeInt(85);
        // Transaction 3 carries the code; the reply parcel is not read.
        binder.transact(3, code, Parcel.obtain(), 0);
        MeanParser sent = new MeanParser(MainAppType.ALL);
        sent.setMeanType(MeanType.MEAN_NUM_SWITCH);
        sent.setItemIndex(7);
        Parcel meaning = Parcel.obtain();
        meaning.writeInterfaceToken("com.renbevia.IVoiceAidlInterface");
        // The 1 marks a non-null parcelable ahead of its fields, as AIDL writes an in argument.
        meaning.writeInt(1);
        sent.writeToParcel(meaning, 0);
        binder.transact(5, meaning, Parcel.obtain(), 0);

        assertEquals(85, heard.get(0));
        // The meaning arrives through the parcel, so the checks compare its fields rather than the
        // object sent.
        MeanParser got = (MeanParser) heard.get(1);
        assertEquals(MeanType.MEAN_NUM_SWITCH, got.getMeanType());
        assertEquals(7, got.getItemIndex());
    }
}
