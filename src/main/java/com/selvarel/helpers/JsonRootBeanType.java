/*
 * Gson type token for reading the channel-list root object.
 */
package com.selvarel.helpers;

import com.vallarex.live.JsonRootBean;
import com.google.gson.reflect.TypeToken;

class JsonRootBeanType extends TypeToken<JsonRootBean> {
    public JsonRootBeanType() {
    }
}
