/*
 * Shows the favourite movies in a 4-column grid with a clean button beside it. The grid's arrow
 * keys start page loads, and the button's arrow keys move between the drawer and the grid. Loads
 * go through VodTaskManager.startPageLoad with this fragment's handler, and their answer arrives
 * as message 30, which fills the adapter and the title line. Clicking a movie opens
 * MovieDetailsFragment over the grid in a child container. Focus passes between button and grid by
 * blocking and unblocking movieRoot's descendants.
 */
package app.home

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.AdapterBase
import app.base.BaseFragment
import app.binding.MovieListBindingBase
import app.listener.ItemClickListener
import listeners.ItemKeyListener
import app.tasks.SpeechWorker
import app.tvfocus.MovieAdapter2
import app.vod.favhistory.MovieDetailsFragment
import app.vod.tasks.VodTaskManager
import com.android.eth.ultra.tv.R
import com.models.vod.datas.VODKind
import com.models.vod.datas.VODMovie
import com.renbevia.MainActivity
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Favourites screen (drawer page 1): the favourites counterpart of HistoryFragment on layout
 * fragment_fav, a 4-column grid of the favourite movies and a clean button that empties the list.
 */
class SecondTabFragment : BaseFragment(), View.OnKeyListener {
    lateinit var mViewDataBinding: MovieListBindingBase
    @JvmField
    var kind: VODKind? = null
    lateinit var handler: RefreshHandler
    var adapter: MovieAdapter2? = null
    lateinit var mainActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MainActivity, or the cast throws. The handler is made here, before
        // any view exists, so it is ready when the key listeners start loads.
        mainActivity = activity as MainActivity
        handler = RefreshHandler(WeakReference(this))
    }

    /** Page loads answer with message 30: the page's movies, the kind and the page text. */
    class RefreshHandler(private val fragmentRef: WeakReference<SecondTabFragment>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // The fragment is held weakly, so a queued message doesn't keep a destroyed fragment
            // alive. Once the fragment is collected, the message is dropped.
            val fragment = fragmentRef.get() ?: return
            val bundle = msg.data
            if (msg.what != 30 || bundle == null) {
                return
            }
            val movies = bundle.getParcelableArrayList<VODMovie>(fragment.getString(R.string.load_datas))
            fragment.adapter?.setItems(movies)
            val kindInfo = bundle.getString(fragment.getString(R.string.kind_info_key))
            val pageInfo = bundle.getString(fragment.getString(R.string.page_info_key))
            // The title is the kind text, two spaces, then the page text.
            fragment.mViewDataBinding.currentKindTitle.text = kindInfo + "  " + pageInfo
            fragment.mViewDataBinding.currentKindTitle.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_fav, container, false)
        // Writes to the binding, so it must run after the inflate above.
        updateClock()
        // A kind that carries only a name; page loads and the clean dialog's text are given this
        // object.
        kind = VODKind()
        kind?.setName(getString(R.string.fav_jl))
        mViewDataBinding.movieRecycler.layoutManager = GridLayoutManager(requireContext(), 4)
        val movieAdapter = MovieAdapter2(mViewDataBinding.movieRecycler)
        adapter = movieAdapter
        mViewDataBinding.movieRecycler.adapter = movieAdapter
        movieAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(itemAdapter: AdapterBase<*, *>?, view: View, position: Int) {
                val movie = movieAdapter.getItem(position) as VODMovie
                mViewDataBinding.mainFragmentContainer.visibility = View.VISIBLE
                mViewDataBinding.mainFragmentContainer.bringToFront()
                // The back stack entry lets back remove the details page. bringToFront above makes
                // the container draw over the grid.
                childFragmentManager.beginTransaction().addToBackStack(null)
                    .replace(R.id.main_fragment_container, MovieDetailsFragment.newInstance(requireContext(), movie))
                    .commit()
            }
        })
        movieAdapter.setOnItemKeyListener(object : ItemKeyListener {
            override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
                val taskManager = VodTaskManager.getInstance()
                when (keyCode) {
                    // Up on the top row and down from the second row page the list.
                    KeyEvent.KEYCODE_DPAD_UP -> if (position < 4) {
                        // Position 2 is on the top row, so up starts a load with the first flag
                        // true. Position 5 with down starts one with that flag false. Both
                        // thresholds rely on the grid having 4 columns.
                        taskManager.startPageLoad(requireContext(), handler, kind, true, false)
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> if (position >= 4) {
                        taskManager.startPageLoad(requireContext(), handler, kind, false, false)
                    }
                    // Only positions 0 and 4, the first column of the first two rows, hand focus
                    // left to the clean button. The grid's children are blocked first so focus
                    // can't fall back into it.
                    KeyEvent.KEYCODE_DPAD_LEFT -> if (position == 4 || position == 0) {
                        SpeechWorker.getInstance().focusView(mViewDataBinding.movieRoot, false, false)
                        mViewDataBinding.movieRoot.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                        SpeechWorker.getInstance().focusView(mViewDataBinding.cleanButton, true, true)
                    }
                }
            }
        })
        mViewDataBinding.cleanButton.setOnClickListener {
            // Confirming hands the clearing to DialogActionListener with code 0; cancel only
            // closes the dialog.
            AlertDialog.Builder(activity)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.empty_movie_from_fav_history, kind?.name))
                .setPositiveButton(R.string.empty_movie, DialogActionListener(this, 0))
                .setNegativeButton(R.string.cancel) { _, _ -> }.create().show()
        }
        mViewDataBinding.cleanButton.setOnKeyListener(this)
        return mViewDataBinding.root
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Releases of the four arrows are consumed, so they don't act again after the press was
        // handled. Other releases pass through.
        if (event.action == KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                mainActivity.switchDrawer(1)
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                SpeechWorker.getInstance().focusView(mViewDataBinding.movieRoot, true, false)
                mViewDataBinding.movieRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                // Posted to the grid's queue, so the first item is selected after this key event
                // has finished and the grid's children are unblocked.
                mViewDataBinding.movieRecycler.post { adapter?.setSelection(0) }
                return true
            }
            // Up and down are swallowed so focus stays on the button.
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> return true
        }
        return false
    }

    override fun requestDefaultFocus() {
        // Entering the page from the drawer lands on the clean button, not on the grid.
        SpeechWorker.getInstance().focusView(mViewDataBinding.cleanButton, true, true)
    }

    fun updateClock() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        // 12-hour clock: hour 0 shows as 12 AM, hour 12 as 12 PM, and 13:05 as 01:05 PM.
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        mViewDataBinding.liveTime.text =
            String.format("%02d:%02d", hour12, calendar[Calendar.MINUTE]) + if (hour >= 12) " PM" else " AM"
    }
}
