package parser;

import com.google.gson.JsonObject;
import com.linklib.utils.JsonHelper;
import com.models.vod.datas.VODKind;

import app.dravolin.DatabaseHolder;
import app.dravolin.VodDbManager;
import vod.parse.VODMovieParser;

/**
 * A page of a CR-VOD movie list: read as the VOD one is, stored in VodDbManager's databases.
 */
public final class MovieListParser extends VODMovieParser {

    /**
     * The number of movies a list answer counts in all (data.totalCount); 0 for an empty or
     * broken answer.
     */
    public int countTotal(String src) {
        JsonObject root = JsonHelper.getAsObject(src);
        return JsonHelper.getAsInt(JsonHelper.getAsObject(root, "data"), "totalCount");
    }

    @Override
    protected DatabaseHolder dataDb() {
        return VodDbManager.getInstance().dataDb;
    }

    @Override
    protected void updateKind(VODKind kind) {
        VodDbManager.getInstance().updateKind(kind);
    }
}
