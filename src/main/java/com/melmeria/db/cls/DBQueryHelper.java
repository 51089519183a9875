package com.melmeria.db.cls;

import org.greenrobot.greendao.Property;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TitleData query of one speech database: the column values rows must equal, the column to
 * order by and, with a limit, the page of rows to return (page 0 first).
 */
public final class DBQueryHelper {
    public SpeechDBMgr.DB_TYPE dbType;
    public final Map<Property, Object> eqMap = new LinkedHashMap<>();
    public Property orderProperty;
    public boolean desc;
    public int pageIndex;
    public int limit;

    public DBQueryHelper(SpeechDBMgr.DB_TYPE dbType) {
        this.dbType = dbType;
    }

    /** Back to no conditions, no order and no paging, on the database of dbType. */
    public void reset(SpeechDBMgr.DB_TYPE dbType) {
        this.dbType = dbType;
        eqMap.clear();
        orderProperty = null;
        desc = false;
        pageIndex = 0;
        limit = 0;
    }

    public void addToEqMap(Property property, Object value) {
        eqMap.put(property, value);
    }

    public void emptyEqMap() {
        eqMap.clear();
    }

    public void setOrderProperty(Property orderProperty) {
        this.orderProperty = orderProperty;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
