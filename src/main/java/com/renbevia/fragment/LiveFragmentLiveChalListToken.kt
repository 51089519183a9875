/*
 * Gson type token that keeps the ArrayList<LiveChalData> element type at runtime.
 */
package com.renbevia.fragment

import com.vallarex.live.LiveChalData
import com.google.gson.reflect.TypeToken

class LiveFragmentLiveChalListToken : TypeToken<ArrayList<LiveChalData>>(){

}
