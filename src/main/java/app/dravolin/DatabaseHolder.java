/*
 * Opens one named SQLite database through greenDAO's DevOpenHelper on the application context. It
 * keeps a writable and a readable DaoMaster. daoSession, the session kept for use, comes from the
 * writable master, and toString labels the holder with its file name.
 */
package app.dravolin;

import com.h3vod.data.db.DaoMaster;
import com.h3vod.data.db.DaoSession;
import com.utils.AppMain;

public final class DatabaseHolder {

    public String dbName;
    public DaoMaster masterW;
    public DaoMaster masterR;
    public DaoSession daoSession;
    public DatabaseHolder(String dbname) {
        this.dbName = dbname;
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version rises,
        // so stored rows do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppMain.ctx(), dbname, null);
        masterW = new DaoMaster(helper.getWritableDatabase());
        masterR = new DaoMaster(helper.getReadableDatabase());
        daoSession=masterW.newSession();
        masterR.newSession();

    }

    @Override
    public final String toString() {
        return String.format("GeenDaoDB[%s]", dbName);
    }

}
