package com.selvarel.helpers;

import com.vallarex.live.LiveChalData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CRLiveHelper$LoadChanListTask$1 extends TypeToken<ArrayList<LiveChalData>> {
    public CRLiveHelper$LoadChanListTask$1() {
    }
}
