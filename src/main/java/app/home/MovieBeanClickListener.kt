/*
 * Opens a MovieDetailFragment for the clicked MovieBean through the HomeFragment hosting
 * MovieFragment2, and records the clicked position in the adapter.
 */
package app.home

import android.os.Bundle
import android.view.View
import com.android.eth.ultra.tv.R
import com.models.vod.datas.MovieBean
import app.listener.ItemClickListener
import app.adapter.AdapterBase
import app.tvfocus.MovieAdapter

class MovieBeanClickListener(private val adapter: MovieAdapter,private val fragment:MovieFragment2):ItemClickListener {
    override fun onItemClick(itemAdapter: AdapterBase<*, *>?, view: View, position: Int) {

        // A non-MovieBean item, or a parent that is not a HomeFragment, makes a cast throw.
        val movie = adapter.getItem(position) as MovieBean
        adapter.selectedPosition=position
        // Get a reference to the parent HomeFragment
        val homeFragment = fragment.parentFragment as HomeFragment

        // Call showFragment in the parent HomeFragment
        homeFragment.showFragment(MovieDetailFragment(movie).apply {
            val args = Bundle()
            // The movie reaches the detail fragment both through its constructor and in the
            // arguments under the load_datas string key.
            args.putParcelable(fragment.requireContext().getString(R.string.load_datas),movie)
            arguments=args
        })
    }
}
