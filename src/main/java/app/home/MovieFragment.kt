/*
 * Runs a D-pad driven video browsing screen with a category list, a four-column grid of titles and
 * a search panel with an on-screen pinyin keyboard. onCreateView builds the views once, wires the
 * listeners and calls VodTaskManager with a MovieHandler that is passed to every later task call
 * and to the filter popup. MovieHandler reacts to message codes: 28 looks up a kind by sourceType
 * and starts its load, 29 fills the category list, 32 requests titles for currentKind, 30 shows
 * them, and 46 feeds filter categories to the popup. currentKind, filterPopup, systemKeyboard and
 * initialQuery are shared by the key handlers, the message handler and the swipe listener to
 * decide what to load and which query to send. Focus moves between the search button, category
 * list, keyboard and grid through key listeners and ResumeFocusTask runs posted to the views.
 */
package app.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.SearchBinding
import app.filter.FilterPopup
import app.focus.ObjectPool
import app.focus.RecyclerTouchListener
import app.tasks.SpeechWorker
import app.tvfocus.MovieAdapter2
import app.tvfocus.VodKindAdapter
import app.vod.tasks.VodTaskManager
import app.vod.ui.SearchKeyAdapter2
import com.android.eth.ultra.tv.R
import com.linklib.utils.Utils
import com.models.vod.datas.VODKind
import com.models.vod.datas.db.cls.DBMgr
import com.renbevia.MainActivity
import java.lang.ref.WeakReference
import java.util.Calendar

class MovieFragment: BaseFragment(), View.OnClickListener,
    View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Set in onCreate by casting the host activity, so this fragment can only be hosted by
     * MainActivity; used to open drawer 0 on DPAD_LEFT from the search button.
     */
    lateinit var mainActivity : MainActivity

    /**
     * Assigned only in onCreateView, so anything that calls getHandler before the view is first
     * created would fail on this lateinit.
     */
    private lateinit var handler : MovieHandler
    /**
     * Kept across view recreation: once set, onCreateView returns its root instead of inflating
     * again.
     */
    @JvmField var binding: SearchBinding? = null
    @JvmField var kindAdapter: VodKindAdapter? = null
    /**
     * The kind whose titles are shown; message 32 loads titles for it, and DPAD_DOWN sends 32 only
     * when the first kind differs from it. A pid of -1 marks the synthetic search kind built from
     * initialQuery.
     */
    @JvmField var currentKind: VODKind? = null
    @JvmField var videoAdapter: MovieAdapter2? = null
    /**
     * Non-null means the popup has been created and not yet dismissed; isFilterShowing relies on
     * exactly that.
     */
    private var filterPopup: FilterPopup? = null
    var touchListener: MovieTouchListener? = null
    @JvmField var pinyinAdapter: SearchKeyAdapter2? = null
    /**
     * Read from the "load_datas" argument; selects the title text and is passed to DBMgr when
     * message 28 is handled. Stays -1 until onCreate runs.
     */
    private var sourceType = -1
    /**
     * True while the on-screen keyboard is in use; picks mode 0 instead of 2 for
     * startInitKindMovies and decides whether DPAD_LEFT on the delete image moves focus to the
     * input field.
     */
    var systemKeyboard = true
    /**
     * Search text passed in through "load_datas_1"; when non-empty, the screen opens straight into
     * a search instead of the first category.
     */
    private var initialQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity
        // Both reads use !!, so the fragment must be created with an arguments bundle; the
        // defaults only cover missing keys.
        sourceType = arguments?.getInt("load_datas", -1)!!
        initialQuery = arguments?.getString("load_datas_1", "")!!

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (binding != null){
            // Returning the existing root keeps the adapters, handler and listeners from the first
            // inflation, so none of the setup below runs twice.
            return binding!!.root
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_movie, container, false)
        handler = MovieHandler(WeakReference(this))

        binding?.movieKindRecycler?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
        }
        kindAdapter = VodKindAdapter(binding?.movieKindRecycler)
        binding?.movieKindRecycler?.adapter = kindAdapter

        binding?.movieRecycler?.let {
            it.layoutManager = GridLayoutManager(requireContext(), 4)
        }
        videoAdapter = MovieAdapter2(binding?.movieRecycler)
        binding?.movieRecycler?.adapter = videoAdapter
        touchListener = MovieTouchListener(this, binding?.movieRecycler)
        binding?.movieRecycler?.addOnItemTouchListener(touchListener!!)

        // The same array both fills the keyboard and drives the span lookup, so positions in
        // getSpanSize map one to one onto keyboard keys.
        val pinYinKey = resources.getStringArray(R.array.pinyin_key_full)

        // Ten columns per keyboard row; with the spans below, a row holding "CE" plus six single
        // keys fills exactly 4 + 6 = 10 columns.
        val layoutManager = GridLayoutManager(requireContext(), 10)
        // Some keys of the pinyin keyboard take several columns
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (pinYinKey[position] == "CE"){
                    4
                } else if (pinYinKey[position] == resources.getString(R.string.LOCAL_KEYBOARD)){
                    4
                } else if (pinYinKey[position] == "Space"){
                    4
                } else if (pinYinKey[position] == resources.getString(R.string.seek)){
                    2
                } else {
                    return 1
                }
            }
        }
        binding?.listKeyRecycler?.layoutManager = layoutManager
        pinyinAdapter = SearchKeyAdapter2(binding?.listKeyRecycler)
        binding?.listKeyRecycler?.adapter = pinyinAdapter
        pinyinAdapter?.setItems(pinYinKey.asList())

        // Starts the category scan with this fragment's handler as soon as the view exists.
        VodTaskManager.getInstance().startKindsScan(context, handler, true)
        // The clock is set once here; nothing in this class refreshes it afterwards.
        updateTime()

        binding?.filterButton?.setOnClickListener(this)
        binding?.searchButton?.setOnClickListener(this)
        binding?.delImage?.setOnClickListener(this)

        binding?.searchButton?.onFocusChangeListener = this

        binding?.searchButton?.setOnKeyListener(this)
        binding?.delImage?.setOnKeyListener(this)
        binding?.searchInput?.setOnKeyListener(this)
        binding?.filterButton?.setOnKeyListener(this)

        // The same KindClickListener type handles both clicks and focus changes on categories, so
        // moving focus onto a category reacts like selecting it.
        kindAdapter?.setOnItemClickListener(KindClickListener(kindAdapter!!, this))
        kindAdapter?.setOnItemFocusChangeListener(KindClickListener(kindAdapter!!, this))
        kindAdapter?.setOnItemKeyListener(CategoryKeyListener(this))
        videoAdapter?.setOnItemClickListener(VodMovieClickListener(videoAdapter!!, this))
        videoAdapter?.setOnItemKeyListener(MovieKeyListener(this))
        resources.getStringArray(R.array.pinyin_key_full)
        pinyinAdapter?.setOnItemClickListener(VodKeyboardClickListener(pinyinAdapter!!, this))
        pinyinAdapter?.setOnItemKeyListener(VodSearchKeyHandler(this))

        // Any other sourceType keeps the title from the layout.
        when (sourceType) {
            101 -> binding?.titleText?.text = getString(R.string.show_dy)
            102 -> binding?.titleText?.text = getString(R.string.tv_play)
            160 -> binding?.titleText?.text = getString(R.string.anime)
            167 -> binding?.titleText?.text = getString(R.string.variety)
        }

        // With an initial query the search starts from typed text, so the on-screen keyboard is
        // switched off, the input field is enabled and key 37 is relabelled to switch back to the
        // system keyboard.
        if (!TextUtils.isEmpty(initialQuery)) {
            systemKeyboard = false
            binding?.searchInput?.isEnabled = true
            pinyinAdapter?.replaceItem(37, resources.getString(R.string.system_keyboard))
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Messages still queued for the handler are removed so none of them runs for a fragment
        // that is being destroyed.
        println("MovieFragment onDestroy")
        // Releasing the listener drops its reference to this fragment.
        touchListener?.let {
            it.release()
            touchListener = null
        }
        getHandler().removeCallbacksAndMessages(null)
        // Removes this fragment from the shared ObjectPool so the pool stops holding it.
        ObjectPool.getInstance().removeFragment(this)
    }

    /**
     * Valid only after onCreateView has run once, because the handler is lateinit.
     */
    fun getHandler() : MovieHandler = handler

    override fun requestDefaultFocus() {
        // Posting defers the focus change until the list has handled its pending layout work.
        binding?.movieKindRecycler?.post(ResumeFocusTask(this, 1))
    }

    /**
     * Back first leaves the search mode by deactivating the search button and refocusing it; a
     * second back then returns focus to the category list.
     */
    override fun handleBack() {
        binding?.let {
            if (it.searchButton.isActivated){
                it.searchButton.isActivated = false
                SpeechWorker.getInstance().focusView(it.searchButton, true, true)
            } else {
                it.movieKindRecycler.post(
                    ResumeFocusTask(
                        this,
                        1
                    )
                )
            }
        }
    }

    /**
     * True from the first filter click until dismissFilterPopup runs, whether or not the popup
     * window is still on screen.
     */
    fun isFilterShowing() : Boolean {
        return filterPopup != null
    }

    override fun onClick(v: View) {
        when(v.id){
            // Opens the search panel in place of the title grid; searchRoot is set to
            // FOCUS_AFTER_DESCENDANTS so its keys can take focus.
            R.id.search_btn_v -> {
                if (binding != null) {
                    SpeechWorker.getInstance().focusView(binding!!.searchRoot, true, false)
                    binding!!.searchRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                    binding!!.movieRecycler.visibility = View.GONE
                    binding!!.curKindTitle.visibility = View.INVISIBLE
                    binding!!.searchButton.isActivated = true
                    kindAdapter?.resumeFocusV()
                    binding?.searchRoot?.visibility = View.VISIBLE
                }
            }
            R.id.filter_btn_v -> {
                // Filtering is blocked while search mode is active.
                if (binding!!.searchButton.isActivated)
                    return
                // The popup is created once and then reused until dismissFilterPopup discards it.
                if (filterPopup == null) {
                    filterPopup = FilterPopup(this, getHandler())
                }
                filterPopup?.show(binding?.root)
            }
            // Deletes the last character and puts the cursor at the end: "abc" becomes "ab" with
            // the cursor at 2; an empty field is left as it is.
            R.id.del_img_v -> {
                val str = binding?.searchInput?.text.toString()
                if (str.isNotEmpty()) {
                    val end = str.substring(0, str.length - 1)
                    binding?.searchInput?.setText(end)
                    binding?.searchInput?.setSelection(end.length)
                }
            }
        }
    }

    /**
     * Focusing the search button opens the search panel the same way a click does, except that
     * focusability of searchRoot is left unchanged.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.id == R.id.search_btn_v){
            if (hasFocus) {
                binding?.let {
                    it.movieRecycler.visibility = View.GONE
                    it.curKindTitle.visibility = View.INVISIBLE
                    it.searchButton.isActivated = true
                    kindAdapter?.resumeFocusV()
                    it.searchRoot.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Converts the 24-hour clock to 12-hour form: 0:05 shows "12:05 AM", 12:30 shows "12:30 PM"
     * and 13:07 shows "01:07 PM".
     */
    fun updateTime(){
        val calendar = Calendar.getInstance()
       val hour = calendar.get(Calendar.HOUR_OF_DAY)
       val minute = calendar.get(Calendar.MINUTE)
       val amPMTag = if (hour >= 12) "PM" else "AM"
       var displayHour = 12
       // hour % 12 is 0 only at midnight and noon, which keep the display hour 12.
       if (hour % 12 != 0) displayHour = hour % 12
       binding?.liveTimeText?.apply {
           text = String.format("%02d:%02d", displayHour, minute) + " " + amPMTag
       }
    }

    /**
     * Clears the popup's links to this fragment and its window and drops the field, so the next
     * filter click builds a fresh popup and isFilterShowing turns false.
     */
    fun dismissFilterPopup(){
        if (filterPopup != null) {
            val popup = filterPopup!!
            popup.popupWindow.dismiss()
            popup.owner = null
            popup.popupWindow = null
            filterPopup = null
        }
    }

    /**
     * Handles D-pad moves among the search button, input field, delete image and filter button;
     * returning true keeps the system from moving focus on its own.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events are acted on, so each press runs once.
        if (event.action == KeyEvent.ACTION_UP){
            return false
        }
        println("onKey $v keyCode = $keyCode")
        when(keyCode){
            KeyEvent.KEYCODE_DPAD_LEFT -> {
               // From the delete image, left goes to the input field only when the system keyboard
               // is off; it is consumed either way, so focus never leaves by default.
               if (v.id == R.id.del_img_v){
                   println("当前是否系统键盘 $systemKeyboard")
                   if (!systemKeyboard)
                       binding?.let { SpeechWorker.getInstance().focusView(it.searchInput, true, true) }
                   return true
               } else if (v.id == R.id.search_btn_v){
                   mainActivity.switchDrawer(0)
                   return true
               }
               return false
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Moving right from the search button makes the category list unfocusable and the
                // search panel focusable, then posts a task that focuses the keyboard list.
                if (v.id == R.id.search_btn_v){
                    binding?.let {
                        SpeechWorker.getInstance().focusView(it.kindListRoot, false, false)
                        SpeechWorker.getInstance().focusView(it.searchRoot, true, false)
                        SpeechWorker.getInstance().setFocusability(it.kindListRoot, it.searchRoot)
                        it.listKeyRecycler.post(
                            ResumeFocusTask(
                                this,
                                0
                            )
                        )
                    }
                    return true

                } else if (v.id == R.id.del_img_v){
                    return true
                } else if (v.id == R.id.search_input_edit_v){
                    SpeechWorker.getInstance().focusView(binding?.delImage, true, true)
                    return true
                }
            }
            // Up is consumed on these three views so focus cannot leave the search area upward;
            // from any other view the key falls through to the final return false.
            KeyEvent.KEYCODE_DPAD_UP ->
                if (v.id == R.id.del_img_v) {
                    return true
                } else if (v.id == R.id.search_input_edit_v){
                    return true
                } else if (v.id == R.id.search_btn_v){
                    return true
                }
            // Down from the search button leaves search mode and selects the first category,
            // showing the grid again, dismissing any filter, and loading titles only when that
            // category is not already current.
            KeyEvent.KEYCODE_DPAD_DOWN ->
                if (v.id == R.id.search_btn_v) {

                    val kind = kindAdapter?.getItem(0) as VODKind?
                    if (kind != null) {
                        if (binding != null && binding!!.movieRecycler.visibility == View.GONE) {
                            binding!!.movieRecycler.visibility = View.VISIBLE
                            binding!!.searchRoot.visibility = View.GONE
                        }
                        binding!!.searchButton.isActivated = false
                        dismissFilterPopup()
                        kindAdapter?.resumeFocusV()
                        // Focus index 0 matches the kind taken from getItem(0) above.
                        kindAdapter?.focusIndex = 0
                        kindAdapter?.marketFocusV()
                        binding!!.curKindTitle.visibility = View.VISIBLE
                        kindAdapter?.focusCurrent()
                        // Skipping the message when the kind is unchanged avoids reloading the
                        // same titles.
                        if (currentKind != kind) {
                            currentKind = kind
                            Utils.sendMsg(getHandler(), 32)
                        }
                    }
                    return true
                } else {
                    return false
                }
            // Enter and center fall through to the check below, which only acts on the input
            // field.
            KeyEvent.KEYCODE_ENTER -> {}
            KeyEvent.KEYCODE_DPAD_CENTER -> {
            } else -> {
            return false
            }
        }
        // Any handled key that reaches here on the input field raises the soft keyboard and
        // consumes the key.
        if (v.id == R.id.search_input_edit_v){
            val input = v as EditText
            //将焦点放入后立即显示系统软键盘
            val manager = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
            manager?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            return true
        }
        return false
    }



    /**
     * Bound to the main looper, so every message code below runs on the UI thread. The weak
     * reference lets the fragment be collected while messages are queued; once it is gone or
     * detached, messages are dropped.
     */
    class MovieHandler(val fragmentRef: WeakReference<MovieFragment>) : Handler(Looper.getMainLooper()) {

        /**
         * Each branch reads the fragment through the weak reference; if it has been collected or
         * has no context, the message is ignored.
         */
        override fun handleMessage(msg: Message) {
            val movieFragment = fragmentRef.get()
            if (movieFragment != null && movieFragment.context != null) {
                when (msg.what) {
                    // Resolves the kind for this screen from sourceType in the database and starts
                    // loading it with the same handler.
                    28 -> {
                        val kind: VODKind =
                            DBMgr.getInstance().queryVodKind(movieFragment.sourceType)
                        VodTaskManager.getInstance().startKindLoad(
                            movieFragment.requireContext(),
                            movieFragment.getHandler(),
                            kind
                        )

                    }

                    // Fills the category list; a missing bundle, adapter or an empty list stops
                    // here and leaves the list unchanged.
                    29 -> {
                        val bundle = msg.data ?: return
                        val adapter = movieFragment.kindAdapter ?: return
                        val kinds: MutableList<VODKind>? =
                            bundle.getParcelableArrayList(movieFragment.getString(R.string.load_datas))
                        if (kinds.isNullOrEmpty()) {
                            return
                        }
                        adapter.setItems(kinds)
                        // With no initial query, the first kind is loaded through a task posted to
                        // the kind list, so it runs after the new adapter data is laid out, and the
                        // kind list takes the focus. With a query, the search panel and a synthetic
                        // search kind are used instead.
                        if (TextUtils.isEmpty(movieFragment.initialQuery)) {
                            val binding = movieFragment.binding ?: return
                            val recyclerView = binding.movieKindRecycler ?: return
                            recyclerView.post(
                                KindLoadTask(
                                    movieFragment,
                                    kinds,
                                    adapter,
                                    1
                                )
                            )
                            movieFragment.requestDefaultFocus()
                        } else {
                            // Builds a synthetic kind with pid and kid -1 and zero cached pages,
                            // named after the query text; message 32 later treats pid -1 as a
                            // search and sends that name as the query.
                            movieFragment.binding?.movieRecycler?.visibility = View.GONE
                            movieFragment.binding?.curKindTitle?.text = ""
                            movieFragment.binding!!.searchButton.isActivated = true
                            movieFragment.kindAdapter?.resumeFocusV()
                            movieFragment.binding?.searchRoot?.visibility = View.VISIBLE
                            movieFragment.binding?.searchInput?.setText(movieFragment.initialQuery)
                            movieFragment.dismissFilterPopup()
                            movieFragment.currentKind = VODKind().apply {
                                pid = -1
                            }
                            movieFragment.currentKind?.kid = -1
                            movieFragment.currentKind?.cachePageTotalNum = 0
                            movieFragment.currentKind?.name =
                                movieFragment.binding?.searchInput?.text.toString()
                            movieFragment.binding!!.movieRecycler.visibility = View.VISIBLE
                            movieFragment.binding!!.searchRoot.visibility = View.GONE
                            // Clears the grid before the search results arrive, and the load
                            // request is delayed by 200 ms.
                            movieFragment.videoAdapter?.setItems(null)
                            Utils.sendMsg(
                                movieFragment.getHandler(),
                                32,
                                200L
                            )
                        }
                    }

                    // Picks the query sent with the load: a showing filter replaces currentKind
                    // with the popup's selected kind and uses its exContent, a synthetic search
                    // kind uses its name, and a normal category sends an empty query.
                    32 -> {
                        val query: String = if (movieFragment.isFilterShowing()) {
                            val popup = movieFragment.filterPopup
                            if (popup != null) {
                                movieFragment.currentKind = popup.selectedKind
                                popup.exContent
                            } else ""
                        } else {
                            if (movieFragment.currentKind?.pid == -1) {
                                movieFragment.currentKind?.name.toString()
                            } else ""
                        }
                        // The mode argument is 0 with the on-screen keyboard and 2 otherwise.
                        VodTaskManager.getInstance().startInitKindMovies(movieFragment.currentKind,
                            movieFragment.requireContext(), movieFragment.getHandler(),
                            if (movieFragment.systemKeyboard) 0 else 2,
                            query)
                    }

                    // Puts the titles into the grid even when the list is missing, then shows the
                    // kind and page text in the title, joined by two spaces.
                    30 -> {
                        val getMoviesBundle = msg.data ?: return
                        val getMovies: MutableList<VODKind>? =
                            getMoviesBundle.getParcelableArrayList(
                                movieFragment.getString(
                                    R.string.load_datas
                                )
                            )
                        movieFragment.videoAdapter?.setItems(getMovies)

                        val kindInfo1 = getMoviesBundle.getString(
                            movieFragment.getString(
                                R.string.kind_info_key
                            )
                        )
                        val binding = movieFragment.binding ?: return
                        binding.curKindTitle?.let {
                            val kindInfo2 = getMoviesBundle.getString(
                                movieFragment.resources.getString(
                                    R.string.page_info_key
                                )
                            )
                            it.text = "$kindInfo1  $kindInfo2"
                        }
                        binding.curKindTitle.visibility = View.VISIBLE
                        // Focus moves into the grid only when movieRoot lets its children take
                        // focus; otherwise the current focus is left alone.
                        if (binding.movieRoot.descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS){
                            binding.movieRecycler.post(ResumeFocusTask(movieFragment, 2))
                        }

                    }

                    // Passes filter categories and the current kind to the popup; if no popup
                    // exists the data is dropped.
                    46 -> {
                        val filterBundle = msg.data ?: return
                        val filterKinds: MutableList<VODKind>? =
                            filterBundle.getParcelableArrayList(movieFragment.getString(R.string.load_filter_category_datas))
                        movieFragment.filterPopup?.showKind(filterKinds, movieFragment.currentKind)
                    }
                }
            }
        }
    }
    /**
     * Starts another title scan for the current kind when the grid is swiped up or down, carrying
     * the filter text if a filter popup is showing.
     */
    class MovieTouchListener(owner: MovieFragment?, view: RecyclerView?) :
        RecyclerTouchListener(view) {

        /**
         * Held so the swipe callbacks can read the fragment's state; it is null after release, and
         * the callbacks must not run after that because they use owner!!.
         */
        private var owner: MovieFragment? = owner

        /**
         * Cancels the running server and movie scans first, then starts a scan; with no current
         * kind only the cancels happen.
         */
        override fun onSwipeUp() {
            val taskInstance = VodTaskManager.getInstance()
            taskInstance.cancelScanServer()
            taskInstance.cancelScanMovies()
            if (owner!!.currentKind != null) {
                var filter = ""
                if (owner!!.isFilterShowing()) {
                    filter = owner!!.filterPopup!!.exContent
                }
                taskInstance.startScanMovies(
                    owner!!.currentKind,
                    owner!!.context,
                    false,
                    false,
                    owner!!.getHandler(),
                    3,
                    filter
                )
            }
        }

        /**
         * Same as a swipe up except that the third argument to startScanMovies is true instead of
         * false.
         */
        override fun onSwipeDown() {
            val taskInstance = VodTaskManager.getInstance()
            taskInstance.cancelScanServer()
            taskInstance.cancelScanMovies()

            if (owner!!.currentKind != null) {
                var filter = ""
                if (owner!!.isFilterShowing()) {
                    filter = owner!!.filterPopup!!.exContent
                }
                taskInstance.startScanMovies(
                    owner!!.currentKind,
                    owner!!.context,
                    true,
                    false,
                    owner!!.getHandler(),
                    3,
                    filter
                )
            }

        }

        /**
         * Taps and long presses on grid items are ignored by this listener.
         */
        override fun onItemClick2(child: View) {
        }

        override fun onItemLongPress(child: View) {
        }

        /**
         * Called from onDestroy, after which the listener keeps no reference to the fragment.
         */
        override fun release() {
            super.release()
            owner = null
        }
    }

    companion object {

        const val emptyCode = 0
    }
}
