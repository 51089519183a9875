package parsers;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.linklib.utils.JsonHelper;
import com.vallarex.playback.Chal;

/**
 * The catch-up channel list, {"data":[{"channelId","name","url"}, ...]}: chals by their place in
 * the list, and their count (0 for an empty or broken answer).
 */
public final class ChalListParser {
    public SparseArray<Chal> chals;
    public int chalCount;

    public void parse(Context context, String src) {
        chals = new SparseArray<>();
        JsonArray list = JsonHelper.getAsArray(JsonHelper.getAsObject(src), "data");
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            JsonObject item = list.get(i).getAsJsonObject();
            Chal chal = new Chal();
            chal.setChannelId(JsonHelper.getAsString(item, "channelId"));
            chal.setName(JsonHelper.getAsString(item, "name"));
            chal.setUrl(JsonHelper.getAsString(item, "url"));
            chals.put(i, chal);
        }
        chalCount = chals.size();
    }
}
