package com.linklib.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.OKHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apps the server offers (this app and its companions) from its update list, with their
 * newest versions. The list is read from the data host, update.json or else update.json.bak,
 * each tried up to four times, switching host between tries.
 */
public final class RelativeAppHelper {
    private static RelativeAppHelper ins;
    private List<UpdateApp> apps = new ArrayList<>();

    public static synchronized RelativeAppHelper Ins() {
        if (ins == null) {
            ins = new RelativeAppHelper();
        }
        return ins;
    }

    /**
     * Reads the update list again; entries without a url, a package or an integer version are skipped.
     */
    public synchronized List<UpdateApp> load(Context context, Map<String, String> headers) {
        HostUtil hu = HostUtil.Ins();
        JsonArray array = null;
        for (String name : new String[]{"update.json", "update.json.bak"}) {
            String text = "";
            for (int i = 0; i < 4 && TextUtils.isEmpty(text); i++) {
                if (i > 0) {
                    hu.switchNextDataHost();
                }
                text = OKHttpUtils.getIns().getUrlStr(String.format("%s/static/ug2ydw78/%s/%s",
                        hu.getCurDataHost(), UsrInfo.Ins().getAppID(), name), headers);
            }
            array = JsonHelper.getAsArray(text);
            if (array != null) {
                break;
            }
        }
        List<UpdateApp> list = new ArrayList<>();
        for (int i = 0, n = array == null ? 0 : array.size(); i < n; i++) {
            if (!array.get(i).isJsonObject()) {
                continue;
            }
            JsonObject obj = array.get(i).getAsJsonObject();
            String url = JsonHelper.getAsString(obj, "url").trim();
            String pkg = JsonHelper.getAsString(obj, "package_name").trim();
            try {
                UpdateApp app = new UpdateApp();
                app.setVersion(Integer.parseInt(JsonHelper.getAsString(obj, "version").trim()));
                app.setUrl(url);
                app.setPackageName(pkg);
                if (!url.isEmpty() && !pkg.isEmpty()) {
                    list.add(app);
                }
            } catch (NumberFormatException e) {
                // not an integer version: not offered
            }
        }
        apps = list;
        return list;
    }

    public synchronized void release() {
        synchronized (RelativeAppHelper.class) {
            apps = null;
            ins = null;
        }
    }
}
