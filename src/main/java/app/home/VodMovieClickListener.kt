/*
 * Opens MovieDetailsFragment for the clicked VODMovie through MovieFragment's HomeFragment parent
 * and stores the position as the adapter's selectedPos.
 */
package app.home

import android.view.View
import com.models.vod.datas.VODMovie
import app.listener.ItemClickListener
import app.adapter.AdapterBase
import app.tvfocus.MovieAdapter2
import app.vod.favhistory.MovieDetailsFragment

class VodMovieClickListener(
    private val adapter: MovieAdapter2,
    private val fragment: MovieFragment
) : ItemClickListener {

    override fun onItemClick(itemAdapter: AdapterBase<*, *>?, view: View, position: Int) {

        val movie = adapter.getItem(position) as VODMovie
        adapter.selectedPos = position
        // The cast throws if the parent is missing or is not a HomeFragment.
        val parent = fragment.parentFragment as HomeFragment
        parent.showFragment(MovieDetailsFragment.newInstance(fragment.requireContext(), movie))
    }
}
