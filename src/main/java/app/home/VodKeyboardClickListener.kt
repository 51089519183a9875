/*
 * Routes clicks on MovieFragment's on-screen search keys by their label. The toggle keys set
 * systemKeyboard, clear the field and relabel the clicked key. The seek key closes the filter
 * popup and builds a VODKind with pid and kid -1, named with the field text; that text is
 * converted to simplified Chinese when it was typed with the local keyboard. It then shows the
 * movie recycler, moves focus off the search panel, clears the video list and posts message 32 to
 * the fragment's handler.
 */
package app.home

import app.adapter.AdapterBase
import android.view.View
import android.widget.Toast
import app.tasks.SpeechWorker
import app.vod.ui.SearchKeyAdapter2
import app.listener.ItemClickListener
import com.android.eth.ultra.tv.R
import com.linklib.utils.Utils
import com.models.vod.datas.VODKind
import java.io.IOException
import taobe.tec.jcc.JChineseConvertor

class VodKeyboardClickListener(
    private val binding: SearchKeyAdapter2,
    private val fragment: MovieFragment
) : ItemClickListener {

    override fun onItemClick(adapter: AdapterBase<*, *>?, view: View, position: Int) {
        val key = binding.getItem(position)

        when (key) {
            fragment.requireContext().getString(R.string.LOCAL_KEYBOARD) -> {
                fragment.binding?.searchInput?.setText(null)
                // Local mode enables the field for direct typing; in this mode the else branch
                // below only shows a toast.
                fragment.systemKeyboard = false
                fragment.binding?.searchInput?.isEnabled = true
                fragment.pinyinAdapter?.replaceItem(
                    position, fragment.requireContext().getString(R.string.system_keyboard)
                )
            }

            fragment.requireContext().getString(R.string.system_keyboard) -> {
                fragment.binding?.searchInput?.setText(null)
                fragment.systemKeyboard = true
                fragment.binding?.searchInput?.isEnabled = false
                fragment.pinyinAdapter?.replaceItem(
                    position, fragment.requireContext().getString(R.string.LOCAL_KEYBOARD)
                )
            }

            fragment.requireContext().getString(R.string.seek) -> {
                fragment.dismissFilterPopup()
                fragment.currentKind = VODKind()
                // pid and kid of -1 with cachePageTotalNum 0 give a search kind that has no cached
                // page count.
                fragment.currentKind?.pid = -1
                fragment.currentKind?.kid = -1
                fragment.currentKind?.cachePageTotalNum = 0
                fragment.currentKind?.name = fragment.binding?.searchInput?.getText().toString()

                // Only local keyboard input is converted; the on-screen keys append their labels
                // unchanged.
                if (!fragment.systemKeyboard) fragment.currentKind?.let {
                    var result: String = fragment.binding?.searchInput?.getText().toString()
                    try {
                        // Convert traditional Chinese input to simplified
                        val jChineseConvertor = JChineseConvertor.getInstance()
                        val sResult = jChineseConvertor.t2s(result)
                        println("changeC_S = $sResult")
                        result = sResult
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    it.name = result
                }

                // The !! throws if the view binding is gone, and every step below assumes the
                // search view exists.
                val binding = fragment.binding!!
                binding.movieRecycler.visibility = View.VISIBLE
                binding.searchRoot.visibility = View.GONE
                fragment.videoAdapter?.setItems(null)
                SpeechWorker.getInstance().focusView(binding.movieRoot, true, false)
                SpeechWorker.getInstance().focusView(binding.searchRoot, false, false)
                SpeechWorker.getInstance().setFocusability(binding.searchRoot, binding.movieRoot)
                // The handler gets message 32, with 200 as the delay argument, only after the list
                // is emptied and focus is on movieRoot.
                Utils.sendMsg(fragment.getHandler(), 32, 200)
            }

            else -> {
                if (fragment.systemKeyboard) {
                    if (key == "CE") fragment.binding?.searchInput?.setText(null)
                    else if (key == "Space") fragment.binding?.searchInput?.append(" ")
                    else fragment.binding?.searchInput?.append(key as String)
                } else Toast.makeText(fragment.requireActivity(), R.string.currently_using_local_keyboard_search, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
