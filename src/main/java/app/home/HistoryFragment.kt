/*
 * Shows the viewing history as a four-column movie grid, paged through VodTaskManager. Loads start
 * from reloadHistory or from the touch listener's swipe methods, which HistoryKeyListener also
 * calls, and each load is handed mHandler. That handler takes the result on the main thread, fills
 * the adapter and sets the title. The clean button asks before clearing, and its keys lead to the
 * drawer or into the grid. mViewDataBinding is lateinit, so code that touches views needs
 * onCreateView to have run first.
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
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.AltMovieListBindingBase
import app.focus.RecyclerTouchListener
import app.tasks.SpeechWorker
import app.tvfocus.MovieAdapter2
import app.vod.tasks.VodTaskManager
import com.android.eth.ultra.tv.R
import com.vallarex.live.FocusRunnable
import com.models.vod.datas.VODKind
import com.models.vod.datas.VODMovie
import com.renbevia.MainActivity
import java.lang.ref.WeakReference
import java.util.Calendar

class HistoryFragment : BaseFragment(), View.OnKeyListener {
    lateinit var mViewDataBinding: AltMovieListBindingBase
    /**
     * Set in onCreateView to a new VODKind named with the history string; it is passed to each
     * page load and named in the clean dialog.
     */
    var kind: VODKind? = null
    lateinit var mHandler: RefreshHandler
    var adapter: MovieAdapter2? = null
    var touchListener: HistoryTouchListener? = null
    lateinit var mainActivity: MainActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity
    }

    /**
     * Turns vertical swipes on the grid into page loads and ignores taps and long presses.
     */
    class HistoryTouchListener(
        var history: HistoryFragment?,
        view: RecyclerView
    ) : RecyclerTouchListener(view) {
        override fun onItemClick2(view: View) {}
        override fun onItemLongPress(view: View) {}
        override fun onSwipeDown() {
            val taskManager = VodTaskManager.getInstance()
            taskManager.cancelScanServer()
            taskManager.cancelScanMovies()
            val fragment = history
            if (fragment != null) {
                // Both swipes cancel running scans first and differ only in the fourth
                // startPageLoad argument: false here, true for a swipe up.
                taskManager.startPageLoad(
                    fragment.requireContext(),
                    fragment.mHandler, fragment.kind, false, false
                )
            }
        }

        override fun onSwipeUp() {
            val taskManager = VodTaskManager.getInstance()
            taskManager.cancelScanServer()
            taskManager.cancelScanMovies()
            val fragment = history
            if (fragment != null) {
                taskManager.startPageLoad(
                    fragment.requireContext(),
                    fragment.mHandler, fragment.kind, true, false
                )
            }
        }
    }


    /**
     * Can run before onCreateView: mHandler is made on demand, while context and kind go in as
     * they are. It passes true as the last argument, where the swipes pass false.
     */
    fun reloadHistory() {
        if (!this::mHandler.isInitialized) {
            mHandler = RefreshHandler(WeakReference(this))
        }
        VodTaskManager.getInstance().startPageLoad(
            context,
            mHandler, kind, false, true
        )
    }

    /**
     * Holds the fragment weakly, so a pending message does not keep a destroyed fragment alive; a
     * message for a collected fragment is dropped.
     */
    class RefreshHandler(private val fragmentWeakReference: WeakReference<HistoryFragment>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val fragment = fragmentWeakReference.get()
            // Only message 30 is handled, and only once the binding exists, because everything
            // below writes to views.
            if (fragment != null && msg.what == 30 && fragment.hasBinding()) {
                val bundle = msg.data
                if (bundle != null) {
                    val movies = bundle.getParcelableArrayList<VODMovie>(fragment.getString(R.string.load_datas))
                    fragment.adapter?.setItems(movies)
                    val kindInfo = bundle.getString(fragment.getString(R.string.kind_info_key))
                    val pageInfo = bundle.getString(fragment.requireContext().getString(R.string.page_info_key))
                    val binding = fragment.mViewDataBinding
                    if (binding.currentKindTitle != null) {
                        // Kind text, two spaces, then page text; a missing string appears as
                        // "null".
                        fragment.mViewDataBinding.currentKindTitle.text = kindInfo + "  " + pageInfo
                    }
                    fragment.mViewDataBinding.currentKindTitle.visibility = View.VISIBLE
                    val descendantFocusability = binding.movieRoot.descendantFocusability
                    // onKey opens movieRoot to descendant focus when focus enters the grid, and
                    // HistoryKeyListener blocks it when focus leaves. Only in the open state is
                    // MultiActionTask(fragment, 0) posted, so it runs after this message.
                    if (descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                        binding.movieRecycler.post(MultiActionTask(fragment, 0))
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_his, container, false)
        // Replaces any handler reloadHistory made. updateClock must come after the inflate because
        // it writes to the binding.
        mHandler = RefreshHandler(WeakReference(this))
        updateClock()
        kind = VODKind()
        kind?.setName(getString(R.string.history_jl))
        // HistoryKeyListener's row tests (below 4, and 0 or 4) rely on this width of 4.
        mViewDataBinding.movieRecycler.layoutManager = GridLayoutManager(requireContext(), 4)
        adapter = MovieAdapter2(mViewDataBinding.movieRecycler)
        mViewDataBinding.movieRecycler.adapter = adapter
        touchListener = HistoryTouchListener(this, mViewDataBinding.movieRecycler)
        mViewDataBinding.movieRecycler.addOnItemTouchListener(touchListener!!)
        val movieAdapter = adapter
        if (movieAdapter != null) {
            movieAdapter.setOnItemClickListener(HistoryMovieClickListener(movieAdapter, this))
            movieAdapter.setOnItemKeyListener(HistoryKeyListener(this))
        }
        // The positive button runs DialogActionListener(this, 1); the negative one only closes the
        // dialog.
        mViewDataBinding.cleanButton.setOnClickListener {
            AlertDialog.Builder(activity)
                .setTitle(getString(R.string.tips))
                .setMessage(
                    getString(
                        R.string.empty_movie_from_fav_history,
                        kind?.name
                    )
                )
                .setPositiveButton(
                    R.string.empty_movie,
                    DialogActionListener(this, 1)
                )
                .setNegativeButton(
                    R.string.cancel
                ) { _, _ -> }.create().show()
        }
        mViewDataBinding.cleanButton.setOnKeyListener(this)
        return mViewDataBinding.root
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Arrow key-ups are consumed, so the actions below run on key-down only; the confirm
        // key's up is left to the button, which clicks on it.
        if (event.action == KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                mainActivity.switchDrawer(2)
                return true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                SpeechWorker.getInstance().focusView(mViewDataBinding.movieRoot, true, false)
                // Opening movieRoot to descendant focus lets grid items take focus;
                // FocusRunnable(this, 25) is posted so it runs after this key event.
                mViewDataBinding.movieRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                mViewDataBinding.movieRecycler.post(FocusRunnable(this, 25))
                return true
            }

            // Up and down are consumed so focus stays on the button; other keys return false and
            // keep the button's own handling.
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> return true
        }
        return false
    }

    private fun hasBinding(): Boolean = this::mViewDataBinding.isInitialized

    /**
     * Uses the binding, so it is only valid after onCreateView.
     */
    override fun requestDefaultFocus() {
        SpeechWorker.getInstance().focusView(mViewDataBinding.cleanButton, true, true)
    }

    fun updateClock() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val ampm: String
        ampm = if (hour >= 12) {
            "PM"
        } else {
            "AM"
        }
        // 0:05 shows 12:05 AM, 12:30 shows 12:30 PM, and 13:07 shows 01:07 PM.
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        val time = String.format("%02d:%02d", hour12, minute)
        mViewDataBinding.liveTime.text = time + " " + ampm
    }

    companion object
}
