package com.linklib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Handler messages, network state, files under the app's root folder, version codes, APK install
 * and view focus.
 */
public final class Utils {
    private static final String TAG = "Utils";

    public static void sendMsg(Handler handler, int what) {
        sendMsg(handler, what, 0L);
    }

    public static void sendMsg(Handler handler, int what, long delay) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * The int-delay form, so that Kotlin callers passing an Int literal delay resolve here.
     */
    public static void sendMsg(Handler handler, int what, int delay) {
        sendMsg(handler, what, (long) delay);
    }

    public static void sendMsg(Handler handler, Bundle data, int what) {
        sendMsg(handler, data, what, 0L);
    }

    public static void sendMsg(Handler handler, Bundle data, int what, long delay) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.setData(data);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public static void sendMsg(Handler handler, Object obj, int what) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    public static void sendMsgArg1(Handler handler, int arg1, int what) {
        sendMsgArg12(handler, arg1, 0, what, 0L);
    }

    public static void sendMsgArg1(Handler handler, int arg1, int what, long delay) {
        sendMsgArg12(handler, arg1, 0, what, delay);
    }

    public static void sendMsgArg12(Handler handler, int arg1, int arg2, int what, long delay) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2), delay);
        }
    }

    public static void removeMsg(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Like isNetAvailable, and logs the active network's type and state.
     */
    public static boolean isNetAvailableWithInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        MLog.d(TAG, info == null ? "no active network" : info.getTypeName() + " " + info.getState());
        return info != null && info.isConnected();
    }

    /**
     * The installed version code of a package, -1 when it is not installed.
     */
    public static int getVerCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Opens the package installer on an APK, shared through the FileProvider of the given authority.
     */
    public static void installAPKF(Context context, String authority, File apk) {
        Uri uri = FileProvider.getUriForFile(context, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * The app's root folder on external storage, or its internal files folder when no external
     * storage is mounted.
     */
    public static String getRootPath(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static void saveDataToSD(Context context, String name, String data) {
        try {
            File file = new File(getRootPath(context), name);
            Files.write(file.toPath(), String.valueOf(data).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            MLog.e(TAG, "saveDataToSD " + name + " " + e);
        }
    }

    /**
     * The text saved under name by saveDataToSD, "" when there is none.
     */
    public static String getStringFromSD(Context context, String name) {
        File file = new File(getRootPath(context), name);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            MLog.e(TAG, "getStringFromSD " + name + " " + e);
            return "";
        }
    }

    /**
     * Makes a view focusable or not; focus is requested only when it is made focusable and
     * requestFocus is set.
     */
    public static void changeViewFocus(View view, boolean focusable, boolean requestFocus) {
        if (view == null) {
            return;
        }
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
        if (focusable && requestFocus) {
            view.requestFocus();
        }
    }
}
