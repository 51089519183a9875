/*
 * Handles the home page's app row. A click looks up the MAPP at that position in the fragment's
 * adapter and starts its package's launch intent. D-pad left on the first item switches the main
 * activity's drawer.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import app.adapter.AdapterBase
import app.listener.ItemClickListener
import listeners.ItemKeyListener
import com.vallarex.MAPP

class AppItemListener(private val homeFragment: HomeFragment) : ItemClickListener,
    ItemKeyListener {

    override fun onItemClick(adapter: AdapterBase<*, *>?, v: View, position: Int) {
        // Any exception, such as a null adapter or an item that is not a MAPP, is only printed, so
        // the click does nothing.
        try {
            val mapp = homeFragment.adapter!!.getItem(position) as MAPP
            val launchIntent = homeFragment.requireContext().packageManager
                .getLaunchIntentForPackage(mapp.packageName)
            homeFragment.startActivity(launchIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemKey(v: View, position: Int, event: KeyEvent, keyCode: Int) {
        if (position == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                homeFragment.mainActivity.switchDrawer(0)
            }
        }
    }
}
