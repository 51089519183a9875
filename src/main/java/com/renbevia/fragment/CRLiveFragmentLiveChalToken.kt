/*
 * Gson type token capturing LiveChalData for generic-aware parsing and serialization.
 */
package com.renbevia.fragment

import com.vallarex.live.LiveChalData
import com.google.gson.reflect.TypeToken

class CRLiveFragmentLiveChalToken : TypeToken<LiveChalData>() {

}
