/*
 * Writes a MAPP into a Parcel and reads it back through CREATOR, checking that id, name, package
 * and version survive, a null id included, and that two entries with the same package compare
 * equal.
 */
package com.vallarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAPPTest {

    private static MAPP roundTrip(MAPP app) {
        Parcel p = Parcel.obtain();
        app.writeToParcel(p, 0);
        // The position is rewound to 0 so createFromParcel reads from the first field written.
        p.setDataPosition(0);
        MAPP read = MAPP.CREATOR.createFromParcel(p);
        p.recycle();
        return read;
    }

    @Test
    public void parcelKeepsWhatTheAppRowNeeds() {
        MAPP read = roundTrip(new MAPP(7, "Player", "com.example.player", "2.1"));
        assertEquals(Integer.valueOf(7), read.getId());
        assertEquals("Player", read.getAppName());
        assertEquals("com.example.player", read.getPackageName());
        assertEquals("2.1", read.getVersionName());

        MAPP noId = roundTrip(new MAPP(null, "Market", "com.example.market", "1"));
        // A null id must come back as null, not as 0.
        assertNull(noId.getId());
        assertEquals("com.example.market", noId.getPackageName());
        // the app list tells entries apart by package alone
        assertEquals(noId, new MAPP(3, "other", "com.example.market", "9"));
    }
}
