package parser;

import com.models.vod.datas.VODKind;

import java.util.ArrayList;

import app.dravolin.VodDbManager;
import vod.parse.KindListSaver;

/**
 * The CR-VOD category list: read as the VOD one is, stored in VodDbManager's kind table.
 */
public final class KindParser extends KindListSaver {

    @Override
    protected void saveKinds(ArrayList<VODKind> kinds) {
        VodDbManager dbMgr = VodDbManager.getInstance();
        dbMgr.dataDb.daoSession.getVODKindDao().insertOrReplaceInTx(kinds);
        dbMgr.detachKinds();
    }
}
