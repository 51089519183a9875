package parser;

import app.dravolin.DatabaseHolder;
import app.dravolin.VodDbManager;
import vod.parse.MovieDetailSaver;

/**
 * A CR-VOD movie's details: read as the VOD ones are, stored in VodDbManager's data database.
 */
public final class MovieDetailParser extends MovieDetailSaver {

    @Override
    protected DatabaseHolder dataDb() {
        return VodDbManager.getInstance().dataDb;
    }
}
