/*
 * Feeds the search panel's on-screen keypad into MovieFragment2's psdInputText. The key labelled
 * "CE" empties the field, and every other key appends its own label to the current text.
 */
package app.home

import android.view.View
import app.adapter.AdapterBase
import app.listener.ItemClickListener
import app.vod.ui.SearchKeyAdapter

// 搜索面板键盘 点击监听
class KeypadClickListener(val adapter: SearchKeyAdapter, val fragment: MovieFragment2) :
    ItemClickListener {
    override fun onItemClick(baseAdapter: AdapterBase<*, *>?, view: View, position: Int) {
        if (adapter.getItemOrNull(position) == "CE") {
            fragment.binding?.psdInputText?.text = ""
        } else {
            fragment.binding?.psdInputText?.append(adapter.getItemOrNull(position) as String?)
        }
    }

}
