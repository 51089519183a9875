package app.home

import android.view.View
import app.adapter.AdapterBase
import app.listener.ItemClickListener
import app.tvfocus.VodKindAdapter
import com.linklib.utils.Utils
import com.models.vod.datas.VODKind
import listeners.OnItemFocusChangeListener

/**
 * Switches MovieFragment's kind when a kind gains focus or is clicked: it becomes the current
 * kind, the filter is dropped and message 32 loads the kind's movies.
 */
class KindClickListener(
    private val adapter: VodKindAdapter,
    private val fragment: MovieFragment
) : ItemClickListener, OnItemFocusChangeListener {

    override fun onItemFocusChange(view: View, position: Int, hasFocus: Boolean) {
        val kind = adapter.getItem(position) as VODKind
        // Focus landing on the current kind does nothing, so moving focus never reloads it.
        if (kind != fragment.currentKind) {
            select(position, kind)
        }
    }

    override fun onItemClick(itemAdapter: AdapterBase<*, *>?, view: View, position: Int) {
        select(position, adapter.getItem(position) as VODKind)
    }

    private fun select(position: Int, kind: VODKind) {
        val binding = fragment.binding ?: return
        // Brings back the movie grid if the search panel replaced it.
        if (binding.movieRecycler.visibility == View.GONE) {
            binding.movieRecycler.visibility = View.VISIBLE
            binding.searchRoot.visibility = View.GONE
        }
        binding.searchButton.isActivated = false
        binding.curKindTitle.visibility = View.VISIBLE
        fragment.dismissFilterPopup()
        adapter.resumeFocusV()
        adapter.focusIndex = position
        adapter.marketFocusV()
        fragment.currentKind = kind
        Utils.sendMsg(fragment.getHandler(), 32)
    }
}
