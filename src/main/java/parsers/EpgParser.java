package parsers;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linklib.utils.JsonHelper;
import com.vallarex.playback.EpgObj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A catch-up channel's programmes of one day, {"data":[{"title","begin","end"}, ...]} with begin
 * and end in epoch seconds: epgs by their place in the day, null when the answer is not a list.
 */
public final class EpgParser {
    public SparseArray<EpgObj> epgs;

    public void parse(String src) {
        JsonArray list = JsonHelper.getAsArray(JsonHelper.getAsObject(src), "data");
        if (list == null) {
            epgs = null;
            return;
        }
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        epgs = new SparseArray<>();
        for (int i = 0; i < list.size(); i++) {
            JsonObject item = list.get(i).getAsJsonObject();
            EpgObj epg = new EpgObj();
            epg.setTitle(JsonHelper.getAsString(item, "title"));
            epg.setPlayTimestamp(JsonHelper.getAsString(item, "begin"));
            epg.setEndTimestamp(JsonHelper.getAsString(item, "end"));
            epg.setShowPlayTime(hm.format(new Date(JsonHelper.getAsInt(item, "begin") * 1000L)));
            epg.setShowEndTime(hm.format(new Date(JsonHelper.getAsInt(item, "end") * 1000L)));
            epgs.put(i, epg);
        }
    }
}
