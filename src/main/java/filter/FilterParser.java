package filter;

import com.models.vod.datas.SrcName2Oth;
import com.models.vod.datas.VODKind;

import java.util.ArrayList;
import java.util.Map;

import app.dravolin.VodDbManager;
import tags.TagParser;

/**
 * The CR-VOD tag list, read as the VOD one is. Its filter kinds go to VodDbManager under the
 * names shown (translated when translation is open), and each shown name is kept with the name
 * the server knows (SrcName2Oth), for the list requests.
 */
public final class FilterParser extends TagParser {

    @Override
    protected void saveTags(ArrayList<VODKind> kinds, Map<String, String> translated) {
        VodDbManager dbMgr = VodDbManager.getInstance();
        ArrayList<SrcName2Oth> names = new ArrayList<>();
        for (VODKind kind : kinds) {
            String shown = translated == null ? null : translated.get(kind.getName());
            if (shown != null && !shown.isEmpty()) {
                SrcName2Oth name = new SrcName2Oth();
                name.setSrcName(kind.getName());
                name.setEnName(shown);
                names.add(name);
                kind.setName(shown);
            }
        }
        dbMgr.dataDb.daoSession.getVODKindDao().insertInTx(kinds);
        dbMgr.detachKinds();
        dbMgr.othDb.daoSession.getSrcName2OthDao().deleteAll();
        dbMgr.othDb.daoSession.getSrcName2OthDao().insertInTx(names);
    }
}
