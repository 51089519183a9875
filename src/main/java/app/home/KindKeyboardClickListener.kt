/*
 * Routes clicks on MovieFragment2's on-screen search keys by their label. The toggle keys switch
 * the input mode, clear the field and relabel the clicked key. The seek key stores the field text
 * in a new KindBean, shows the movie panel, clears the video list and posts message 32 to the
 * fragment's handler. Any other key edits the field only in on-screen mode.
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
import com.models.vod.datas.KindBean

/**
 * Keyboard click handling for MovieFragment2. Here isAscending plays the mode role: true means
 * on-screen keys type and the field is disabled.
 */
class KindKeyboardClickListener(
    private val binding: SearchKeyAdapter2,
    private val fragment: MovieFragment2
) : ItemClickListener {

    override fun onItemClick(adapter: AdapterBase<*, *>?, view: View, position: Int) {
        // The branch is chosen by the label, which is resolved from string resources on every
        // click, so a position has no fixed meaning.
        val key = binding.getItem(position)

        when (key) {
            fragment.requireContext().getString(R.string.LOCAL_KEYBOARD) -> {
                fragment.binding?.searchInput?.setText(null)
                // Local mode enables the field for direct typing and resets pageIndex; in this
                // mode the else branch below only shows a toast.
                fragment.isAscending = false
                fragment.pageIndex = 0
                fragment.binding?.searchInput?.isEnabled = true
                fragment.pinyinAdapter?.replaceItem(
                    position, fragment.requireContext().getString(R.string.system_keyboard)
                )
            }

            fragment.requireContext().getString(R.string.system_keyboard) -> {
                fragment.binding?.searchInput?.setText(null)
                fragment.isAscending = true
                fragment.pageIndex = 0
                fragment.binding?.searchInput?.isEnabled = false
                fragment.pinyinAdapter?.replaceItem(
                    position, fragment.requireContext().getString(R.string.LOCAL_KEYBOARD)
                )
            }

            fragment.requireContext().getString(R.string.seek) -> {
                // An id of -1L marks a text search, and VodKeyNavigationHandler reads it to send
                // left focus to liveCrButton.
                fragment.currentKind = KindBean()
                fragment.currentKind?.id = -1L
                fragment.currentKind?.name = fragment.binding?.searchInput?.getText().toString()

                fragment.binding?.let { b ->
                    b.movieRoot.visibility = android.view.View.VISIBLE
                    b.searchRoot.visibility = android.view.View.GONE
                    SpeechWorker.getInstance().focusView(b.movieRoot, true, false)
                    SpeechWorker.getInstance().focusView(b.searchRoot, false, false)
                    SpeechWorker.getInstance().setFocusability(b.searchRoot, b.movieRoot)
                }

                // The list is emptied and pageIndex reset before message 32 is sent, so no items
                // from the previous kind stay on screen.
                fragment.videoAdapter?.setItems(null)
                fragment.pageIndex = 0
                Utils.sendMsg(fragment.handler, 32, 200)
            }

            else -> {
                if (fragment.isAscending) {
                    // CE clears the field, Space appends one space and any other key appends its
                    // own label; the cast throws ClassCastException if the item is not a String.
                    if (key == "CE") fragment.binding?.searchInput?.setText(null)
                    else if (key == "Space") fragment.binding?.searchInput?.append(" ")
                    else fragment.binding?.searchInput?.append(key as String)
                } else Toast.makeText(fragment.requireActivity(), R.string.currently_using_local_keyboard_search, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
