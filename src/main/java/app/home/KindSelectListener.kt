/*
 * Switches MovieFragment2 to the kind the user focuses or clicks in the kind list. Both paths
 * bring back the movie grid if the search panel replaced it and clear the search and fav buttons'
 * active state. They then move the adapter's focus mark to the item, store the kind with page 0
 * and send message 32 to the fragment's handler.
 */
package app.home

import android.view.View
import com.linklib.utils.Utils
import com.models.vod.datas.KindBean
import app.listener.ItemClickListener
import listeners.OnItemFocusChangeListener
import app.adapter.AdapterBase
import app.tvfocus.KindBeanAdapter

class KindSelectListener(
    private val adapter: KindBeanAdapter,
    private val fragment: MovieFragment2
) : ItemClickListener, OnItemFocusChangeListener {

    /**
     * hasFocus is ignored, but losing or regaining focus on the current kind does nothing because
     * of the equality check; only a click reloads the same kind.
     */
    override fun onItemFocusChange(view: View, position: Int, hasFocus: Boolean) {
        val kind = adapter.getItem(position) as KindBean
        if (kind != fragment.currentKind) {
            // Throws if the fragment has no binding, so this listener must only fire while its
            // view exists.
            val binding = fragment.binding!!
            if (binding.movieRoot.visibility == View.GONE) {
                binding.movieRoot.visibility = View.VISIBLE
                binding.searchRoot.visibility = View.GONE
            }
            binding.searchButton.isActivated = false
            binding.favButton.isActivated = false
            // resumeFocusV runs while focusIndex still holds the old position, and marketFocusV
            // runs after it holds the new one.
            adapter.resumeFocusV()
            adapter.focusIndex = position
            adapter.marketFocusV()
            fragment.currentKind = kind
            fragment.pageIndex = 0
            kind.toString()
            Utils.sendMsg(fragment.handler, 32)
        }
    }

    override fun onItemClick(itemAdapter: AdapterBase<*, *>?, view: View, position: Int) {
        val kind = adapter.getItem(position) as KindBean
        val binding = fragment.binding!!
        if (binding.movieRoot.visibility == View.GONE) {
            binding.movieRoot.visibility = View.VISIBLE
            binding.searchRoot.visibility = View.GONE
        }
        binding.searchButton.isActivated = false
        binding.favButton.isActivated = false
        adapter.resumeFocusV()
        adapter.focusIndex = position
        adapter.marketFocusV()
        fragment.currentKind = kind
        // A click, like a focus change to another kind, resets paging to the first page.
        fragment.pageIndex = 0
        kind.toString()
        Utils.sendMsg(fragment.handler, 32)
    }
}
