package com.selvarel.helpers;

import com.vallarex.live.JsonRootBean;
import com.google.gson.reflect.TypeToken;

class CRLiveHelper$ScanChalListTask$1 extends TypeToken<JsonRootBean> {
    public CRLiveHelper$ScanChalListTask$1() {
    }
}
