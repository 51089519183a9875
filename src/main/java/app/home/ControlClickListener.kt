/*
 * Sends message codes 17, 16 and 21, in that order, to the LiveFragment's mHandler each time the
 * bound view is clicked.
 */
package app.home

import android.view.View
import com.linklib.utils.Utils
import com.renbevia.fragment.LiveFragment

// 点击监听
class ControlClickListener(private val fragment: LiveFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Utils.sendMsg(fragment.mHandler, 17)
        Utils.sendMsg(fragment.mHandler, 16)
        Utils.sendMsg(fragment.mHandler, 21)
    }

}
