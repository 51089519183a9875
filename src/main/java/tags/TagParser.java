package tags;

import android.content.Context;

import com.android.eth.ultra.tv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.googletranslationer.db.GoogleTranslationer;
import com.linklib.utils.JsonHelper;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;

import java.util.ArrayList;
import java.util.Map;

import app.focus.LocaleViewUtils;

/**
 * The VOD tag list, {"data":{"area":[...],"language":[...]}}: the filter kinds (pid -4) of the
 * areas (kid -3) and the languages (kid -2). With translation open their names go through the
 * translator, which keeps each translation in its cache for the filter lists to show.
 */
public class TagParser {

    public final void parseTags(Context ctx, String tagVal) {
        JsonObject data = JsonHelper.getAsObject(JsonHelper.getAsObject(tagVal), "data");
        if (data == null) return;
        ArrayList<VODKind> kinds = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        addKinds(kinds, names, JsonHelper.getAsArray(data, "area"), -3);
        addKinds(kinds, names, JsonHelper.getAsArray(data, "language"), -2);
        Map<String, String> translated = null;
        if (AppMain.getTranslateOpen() && names.length() > 0) {
            translated = GoogleTranslationer.Ins().translation(names.toString(),
                    ctx.getString(R.string.google_translation_def_src_lang), LocaleViewUtils.getTranslationTarget(ctx), "\n");
        }
        saveTags(kinds, translated);
    }

    private static void addKinds(ArrayList<VODKind> kinds, StringBuilder names, JsonArray array, int kid) {
        int size = array == null ? 0 : array.size();
        for (int i = 0; i < size; i++) {
            VODKind kind = new VODKind();
            kind.setPid(-4);
            kind.setKid(kid);
            kind.setSort(i);
            kind.setName(array.get(i).getAsString());
            kinds.add(kind);
            names.append(kind.getName()).append('\n');
        }
    }

    /**
     * Stores the filter kinds under the names the server gives; translated (null when translation
     * is off or failed) maps a name to its translation.
     */
    protected void saveTags(ArrayList<VODKind> kinds, Map<String, String> translated) {
        DBMgr.getInstance().saveKinds(kinds);
        DBMgr.getInstance().detachKinds();
    }
}
