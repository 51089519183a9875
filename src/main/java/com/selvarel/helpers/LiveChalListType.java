/*
 * Gson type token keeping the generic ArrayList<LiveChalData> type, which a plain class literal
 * would erase.
 */
package com.selvarel.helpers;

import com.vallarex.live.LiveChalData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LiveChalListType extends TypeToken<ArrayList<LiveChalData>> {
    public LiveChalListType() {
    }
}
