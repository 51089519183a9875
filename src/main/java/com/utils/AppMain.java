package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.linklib.utils.Utils;
import com.vallarex.live.Chal;

import java.io.File;

import app.util.AppUtils;

/**
 * The application: gives the code its context and resources from anywhere, folders, toasts and
 * the translation switch.
 */
public class AppMain extends Application {
    private static AppMain app;
    /**
     * The live channel playing now.
     */
    public static Chal curChal;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context ctx() {
        return app;
    }

    public static Resources res() {
        return app.getResources();
    }

    /**
     * The folder of that name under the app's root folder, made when missing.
     */
    public static String getPath(Context context, String name) {
        File dir = new File(Utils.getRootPath(context), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void showToast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(final String msg, final int gravity, final int xOffset, final int yOffset) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(app, msg, gravity, xOffset, yOffset, 20);
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * A name followed by what happened to it, as a toast shows it.
     */
    public static String toSer(String name, String what) {
        return name + " " + what;
    }

    /**
     * Titles and kinds are translated when the app's language is not Chinese.
     */
    public static boolean getTranslateOpen() {
        return !AppUtils.isChineseLanguage(app);
    }

    /**
     * The data sources the catch-up players load their streams through.
     */
    public static DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(app, "UltraTV", bandwidthMeter);
    }

    /**
     * This build has no player extension renderers.
     */
    public static boolean useExtensionRenderers() {
        return false;
    }
}
