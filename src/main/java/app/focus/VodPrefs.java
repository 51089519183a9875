/*
 * Opens the app-private shared preferences file "vod_pref" on construction and keeps it with its
 * context.
 */
package app.focus;

import android.content.Context;
import android.content.SharedPreferences;

public final class VodPrefs {

    public Context context;
    public SharedPreferences preferences;

    public VodPrefs (Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("vod_pref", Context.MODE_PRIVATE);
    }
}
