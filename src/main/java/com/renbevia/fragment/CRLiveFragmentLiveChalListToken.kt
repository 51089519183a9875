/*
 * Gson type token for parsing a JSON array into ArrayList<LiveChalData>.
 */
package com.renbevia.fragment

import com.vallarex.live.LiveChalData
import com.google.gson.reflect.TypeToken

class CRLiveFragmentLiveChalListToken : TypeToken<ArrayList<LiveChalData>>(){

}
