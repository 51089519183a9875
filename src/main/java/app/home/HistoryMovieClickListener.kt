/*
 * Opens the details of a clicked history movie inside the history fragment itself, as a child
 * fragment in its own container.
 */
package app.home

import android.view.View
import com.android.eth.ultra.tv.R
import com.models.vod.datas.VODMovie
import app.listener.ItemClickListener
import app.adapter.AdapterBase
import app.tvfocus.MovieAdapter2
import app.vod.favhistory.MovieDetailsFragment

internal class HistoryMovieClickListener(
    private val adapter: MovieAdapter2,
    fragment: HistoryFragment
) : ItemClickListener {
    private val fragment: HistoryFragment

    init {
        this.fragment = fragment
    }
    override fun onItemClick(
        itemAdapter: AdapterBase<*, *>?, view: View, position: Int
    ) {
        val adapter = adapter
        val fragment = fragment
        // The item must be a VODMovie; any other type makes the cast throw.
        val movie = adapter.getItem(position) as VODMovie
        val context = fragment.requireContext()
        val fragment1 = MovieDetailsFragment.newInstance(context, movie)
        // The container is shown and raised above its siblings before the transaction, and
        // addToBackStack lets back pop the details off again.
        fragment.mViewDataBinding.mainFragmentContainer.visibility = View.VISIBLE
        fragment.mViewDataBinding.mainFragmentContainer.bringToFront()
        val fragmentManager = fragment.childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction
            .addToBackStack(null)
            .replace(R.id.main_fragment_container, fragment1)
            .commit()
    }
}
