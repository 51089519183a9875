/*
 * Shows a movie browser that stays behind a password keypad until the typed text matches a stored
 * preference, then lists kinds on the left and pages of movies in a four-column grid, with a
 * favorites view and an on-screen search keyboard. Each load is a CRVODHelper call that is given
 * the fragment's MovieHandler, and the handler's cases fill the adapters and switch panels
 * according to the message code. PagingTouchListener turns swipes on the grid into page changes on
 * the shared pageIndex and currentKind. Key, click and focus callbacks move D-pad focus between
 * the buttons, keypads and lists. onCreateView must run first, because it creates the handler and
 * the adapters that the other methods use.
 */
package app.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.LiveListBindingBase
import app.focus.ObjectPool
import app.focus.RecyclerTouchListener
import app.motion.TaskRunnable
import app.tasks.SpeechWorker
import app.tvfocus.KindBeanAdapter
import app.tvfocus.MovieAdapter
import app.vod.ui.SearchKeyAdapter
import app.vod.ui.SearchKeyAdapter2
import app.dravolin.VodDbManager
import com.android.eth.ultra.tv.R
import com.blankj.utilcode.util.SPUtils
import com.linklib.utils.Utils
import com.models.crvod.exact.CRVODHelper
import com.models.vod.datas.KindBean
import com.renbevia.MainActivity
import com.renbevia.fragment.LiveFragment
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Calendar

class MovieFragment2 : BaseFragment(), View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * Inflated once in onCreateView and kept, so later onCreateView calls return the same root
     * instead of building new adapters.
     */
    @JvmField var binding: LiveListBindingBase? = null
    /**
     * Kind whose movies are shown. An id of -1 makes the title come from the loaded bundle and the
     * page count come from a name or letter query. The favorites view uses a KindBean built in
     * onClick with id -2, which paging recognises by its name.
     */
    @JvmField var currentKind: KindBean? = null

    /**
     * Created in onCreateView. It must exist before any load is started and before onDestroy,
     * which clears its queue.
     */
    lateinit var handler: MovieHandler
    /**
     * Passed to loadMoviePage as 1 when true and 2 when false. For kind id -1 it also decides
     * which count query sizes the pages. A non-empty search keyword sets it to false.
     */
    var isAscending = true
    @JvmField var kindAdapter: KindBeanAdapter? = null

    @JvmField var videoAdapter: MovieAdapter? = null
    /**
     * Read from the arguments in onCreate. onCreateView sets the title only for the values it
     * lists (101, 102, 160, 167), and -1 leaves the title untouched.
     */
    var loadType = -1
    lateinit var mainActivity: MainActivity
    /**
     * Kept so that onDestroy can release it, which drops its reference back to this fragment.
     */
    var pagingListener: PagingTouchListener? = null
    @JvmField var passwordKeyAdapter: SearchKeyAdapter? = null
    /**
     * Stays false until the OK button's text matches the stored password. It gates every click
     * after the password check and picks the focus target in requestDefaultFocus and handleBack.
     */
    var passwordVerified = false

    @JvmField var pinyinAdapter: SearchKeyAdapter2? = null
    /**
     * Zero-based page of the current kind. Swipes keep it inside 0..last page, and the favorites
     * and search buttons reset it to 0.
     */
    var pageIndex = 0

    /**
     * Non-empty when the fragment was opened with a keyword argument. The kinds reply then opens
     * the search panel instead of focusing the kind list.
     */
    var searchKeyword = ""

    /**
     * Holds the fragment weakly. Messages that arrive after the fragment has been collected or
     * detached are dropped by the checks below.
     */
    class MovieHandler(val fragmentRef: WeakReference<MovieFragment2>) : Handler(Looper.getMainLooper()) {

        /**
         * Handles each reply only while the fragment is still attached, since later steps call
         * requireContext and getString. Message codes that are not listed are ignored.
         */
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
            if (fragment.context == null) return
            when (msg.what) {

                46 -> {

                    val data = msg.data
                    if (data != null) {
                        data.getParcelableArrayList<Parcelable>(
                            fragment.getString(R.string.load_filter_category_datas))
                    }
                }

                // Kinds delivered together with an immediate page load: the first kind becomes
                // current and its page at pageIndex is requested before the focus task is posted
                // on the kind list.
                28 -> {
                    val bundle = msg.data
                    val list = bundle.getParcelableArrayList<KindBean>(fragment.requireContext().getString(R.string.load_datas))
                    if (!list.isNullOrEmpty()) {
                        // The adapter is read again after setItems, so getItem(0) takes the first
                        // of the items just set.
                        var kindAdapter1 = fragment.kindAdapter
                        kindAdapter1?.setItems(list)
                        kindAdapter1 = fragment.kindAdapter
                        fragment.currentKind = kindAdapter1?.getItem(0) as KindBean?
                        CRVODHelper.getInstance().loadMoviePage(fragment.requireContext(), fragment.handler, list[0], fragment.pageIndex, if (fragment.isAscending) 1 else 2)
                        // If the views are already gone, the page request above still stands but
                        // no focus task is posted.
                        val binding = fragment.binding ?: return
                        binding.movieKindRecycler?.let {
                            it.post(TaskRunnable(fragment, list, 1))
                        }
                    }
                }
                // Kinds delivered without a page load. The follow-up depends on whether a search
                // keyword came in with the arguments.
                29 -> {
                    val bundle = msg.data ?: return
                    // With no kind adapter there is nowhere to show the kinds, so the message is
                    // dropped before the list is read.
                    var kindAdapter1 = fragment.kindAdapter ?: return
                    val list = bundle.getParcelableArrayList<KindBean>(fragment.getString(R.string.load_datas))
                    if (!list.isNullOrEmpty()) {
                        kindAdapter1.setItems(list)
                        if (TextUtils.isEmpty(fragment.searchKeyword)) {
                            val binding = fragment.binding ?: return
                            binding.movieKindRecycler?.let {
                                // The last argument 0 selects the first item for KindLoadTask, in
                                // the same way that case 28 posts its own task with 1.
                                it.post(KindLoadTask(fragment, list, kindAdapter1, 0))
                            }
                        } else {
                            // 8 and 0 are View.GONE and View.VISIBLE. This branch does the same
                            // panel switch as a search-button click and fills the input with the
                            // keyword.
                            fragment.binding?.movieRoot?.setVisibility(8)
                            fragment.binding?.currentKindTitle?.setText("")
                            fragment.binding!!.searchButton.setActivated(true)
                            fragment.kindAdapter?.resumeFocusV()
                            fragment.binding?.searchRoot?.setVisibility(0)
                            fragment.binding?.searchInput?.setText(fragment.searchKeyword)
                            // Queues message 32 through Utils.sendMsg. Case 32 then loads the page
                            // of currentKind at pageIndex.
                            Utils.sendMsg(fragment.handler, 32, 200L)
                        }
                    }
                }

                // A page of movies arrived. The grid is filled, the title is rebuilt, and the
                // movie area is shown.
                30 -> {
                    val bundle = msg.data
                    if (bundle != null) {
                        val videoBeans = bundle.getParcelableArrayList<KindBean>(fragment.getString(R.string.load_datas))
                        fragment.videoAdapter?.setItems(videoBeans)
                        var binding: LiveListBindingBase? = null
                        // For kind id -1 the bundle supplies both the kind text and the page text.
                        // Otherwise the current kind's own name is joined with the page text by
                        // two spaces.
                        if (fragment.currentKind?.getId() == -1L) {
                            binding = fragment.binding
                            binding?.currentKindTitle?.let {
                                it.setText(bundle.getString(fragment.resources.getString(R.string.kind_info_key)) + "  " + bundle.getString(fragment.resources.getString(R.string.page_info_key)))
                            }
                        } else {
                            binding = fragment.binding
                            binding?.currentKindTitle?.let {
                                it.setText(fragment.currentKind?.getName() + "  " + bundle.getString(fragment.resources.getString(R.string.page_info_key)))
                            }
                        }
                        binding = fragment.binding

                        val recyclerView = binding?.movieRoot

                        // 262144 is FOCUS_AFTER_DESCENDANTS: the movie area currently holds the focus
                        var hasFocusList =
                            binding != null && recyclerView != null && recyclerView.getDescendantFocusability() == 262144
                        // Focus is moved into the refilled grid only when the movie area already
                        // had descendant focus, so a page load never pulls focus away from another
                        // panel.
                        if (hasFocusList) {
                            binding = fragment.binding
                            if (binding != null) {
                                binding.movieRecycler?.let {
                                    it.post(DelayedFocusTask(fragment, 2))
                                }
                            }
                        }
                        // The title is shown, the password panel (psRoot) is hidden and the movie
                        // area is shown, in that order, after the adapter has its items.
                        fragment.binding?.currentKindTitle?.setVisibility(0)
                        fragment.binding?.psRoot?.setVisibility(8)
                        fragment.binding?.movieRoot?.setVisibility(0)
                    }
                }

                32 -> {
                    fragment.currentKind.toString()
                    // Reloads the current kind's page at the current pageIndex, with 1 for
                    // ascending and 2 otherwise.
                    CRVODHelper.getInstance().loadMoviePage(fragment.requireContext(), fragment.handler, fragment.currentKind, fragment.pageIndex, if (fragment.isAscending) 1 else 2)
                }
            }
        }

        companion object {
            const val NO_WHAT = 0
        }
    }

    /**
     * Turns vertical swipes over the movie grid into page moves. fragment is nulled on release, so
     * swipes after onDestroy do nothing.
     */
    class PagingTouchListener(var fragment: MovieFragment2?, view: RecyclerView?) : RecyclerTouchListener(view) {

        /**
         * Moves to the previous page. Both pending scans are cancelled first, so a slow earlier
         * load cannot overwrite the new page.
         */
        override fun onSwipeDown() {
            val instance = CRVODHelper.getInstance()
            instance.cancelScanMoviesForServer()
            instance.cancelScanMovies()
            fragment?.let { owner ->
                if (owner.pageIndex <= 0) {
                    owner.pageIndex = 0
                    Toast.makeText(owner.requireContext(), R.string.first_page_tips, 0).show()
                    return
                }
                owner.pageIndex--
                owner.currentKind?.let { kind ->
                    if (kind.getName() == owner.requireContext().getString(R.string.fav_jl)) {
                        CRVODHelper.getInstance().loadFavHisPage(owner.requireContext(), owner.handler, owner.pageIndex)
                    } else {
                        CRVODHelper.getInstance().loadMoviePage(owner.requireContext(), owner.handler, owner.currentKind, owner.pageIndex, if (owner.isAscending) 1 else 2)
                    }
                }
            }
        }

        /**
         * Moves to the next page. It first counts all items of the current kind to find the last
         * page index, then cancels pending scans in the same way as onSwipeDown.
         */
        override fun onSwipeUp() {

            val instance = CRVODHelper.getInstance()
            instance.cancelScanMoviesForServer()
            instance.cancelScanMovies()
            fragment?.let { owner ->
                owner.currentKind?.let { kind ->
                    var totalNum = if (kind.getId() == -1L) {
                        if (owner.isAscending) {
                            VodDbManager.getInstance().countMovieBeansByLetter(owner.currentKind!!.getName())
                        } else {
                            VodDbManager.getInstance().countMovieBeansByName(owner.currentKind!!.getName())
                        }
                    } else if (owner.currentKind?.getName() == owner.requireContext().getString(R.string.fav_jl)) {
                        VodDbManager.getInstance().countFavs()
                    } else {
                        VodDbManager.getInstance().countMoviesByCid(owner.currentKind!!.getId())
                    }
                    // eight movies per page
                    totalNum = (totalNum - 1) / 8
                    // With 0 items, Kotlin integer division gives (0 - 1) / 8 = 0, so the last
                    // page index is 0 and a swipe up shows the last-page toast.
                    System.out.println("pageIndex = " + owner.pageIndex + " , totalNum = " + totalNum)
                    // Integer division. For example, 20 movies give (20 - 1) / 8 = 2, so pageIndex may
                    // run 0..2; a swipe up at 2 clamps to 2, shows the last-page toast and loads
                    // nothing.
                    if (owner.pageIndex >= totalNum) {
                        owner.pageIndex = totalNum
                        Toast.makeText(owner.requireContext(), R.string.last_page_tips, 0).show()
                        return
                    }
                    owner.pageIndex++
                    if (owner.currentKind?.getName() == owner.requireContext().getString(R.string.fav_jl)) {
                        CRVODHelper.getInstance().loadFavHisPage(owner.requireContext(), owner.handler, owner.pageIndex)
                    } else {
                        CRVODHelper.getInstance().loadMoviePage(owner.requireContext(), owner.handler, owner.currentKind, owner.pageIndex, if (owner.isAscending) 1 else 2)
                    }
                }
            }
        }

        override fun onItemLongPress(view: View?) {
        }

        override fun onItemClick2(view: View?) {}

        /**
         * Clears the back reference after the base release, so this listener no longer holds the
         * fragment.
         */
        override fun release() {
            super.release()
            fragment = null
        }
    }

    companion object {
        const val MAX_COLUMNS_NONE = 0
    }

    /**
     * Needs an arguments bundle. The !! on both reads throws when the fragment was created without
     * one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity
        loadType = arguments?.getInt("load_datas", -1)!!
        searchKeyword = arguments?.getString("load_datas_1", "")!!
    }

    /**
     * Builds all views and adapters only on the first call. Each later call returns the root
     * already built without repeating the setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audlt, container, false)
            // The handler holds the fragment weakly, so queued replies do not keep it alive after
            // it is closed.
            handler = MovieHandler(WeakReference(this))
            binding?.run {

                movieKindRecycler.run {
                    setLayoutManager(LinearLayoutManager(requireContext()))
                    kindAdapter = KindBeanAdapter(this)
                    adapter = kindAdapter
                }

                movieRecycler.run {
                    // Four columns. With eight movies per page, as paging assumes, one page fills
                    // two rows.
                    val linearLayoutManager = GridLayoutManager(requireContext(), 4)
                    setLayoutManager(linearLayoutManager)
                    videoAdapter = MovieAdapter(this)
                    adapter = videoAdapter
                    pagingListener = PagingTouchListener(this@MovieFragment2, this)
                    addOnItemTouchListener(pagingListener!!)
                }

                val pinyins = resources.getStringArray(R.array.pinyin_key_full)
                // Ten-column search keyboard. CE, the local-keyboard key and Space each take 4
                // columns, the seek key takes 2 and every other key takes 1.
                GridLayoutManager(requireContext(), 10).apply {
                    setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(i: Int): Int {
                            // getSpanSize indexes pinyins by adapter position, so the adapter must
                            // hold exactly this array in the same order, which setItems below
                            // guarantees.
                            return if ((pinyins[i] == "CE"))
                                4
                            else if (pinyins[i] == resources.getString(R.string.LOCAL_KEYBOARD))
                                4
                            else if ((pinyins[i] == "Space"))
                                4
                            else if (pinyins[i] == resources.getString(R.string.seek))
                                2
                            else
                                1
                        }
                    })
                    listKeyRecycler.run {
                        setLayoutManager(this@apply)
                        pinyinAdapter = SearchKeyAdapter2(this)
                        adapter = pinyinAdapter
                        pinyinAdapter?.run {
                            val stringList = Arrays.asList(*pinyins)
                            setItems(stringList)
                        }
                    }
                }

                val psKeys = resources.getStringArray(R.array.cr_psd_key_array)
                // Seven-column password keypad with the same span rule: 4 for CE, the
                // local-keyboard key and Space, 2 for seek, and 1 for the rest.
                GridLayoutManager(
                    requireContext(),
                    7
                ).apply {
                    setSpanSizeLookup(object :
                        GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if ((psKeys[position] == "CE")) 4 else if (psKeys[position]
                                    .equals(resources.getString(R.string.LOCAL_KEYBOARD))
                            ) 4 else if ((psKeys[position] == "Space")) 4 else if (psKeys[position].equals(
                                    resources.getString(R.string.seek)
                                )
                            ) 2 else 1
                        }
                    })
                    psdKeyRecycler.run {
                        setLayoutManager(this@apply)
                        passwordKeyAdapter = SearchKeyAdapter(this)
                        adapter = passwordKeyAdapter
                        passwordKeyAdapter?.run {
                            val stringList = Arrays.asList(*psKeys)
                            setItems(stringList)
                        }
                    }
                }

                // Shows the time once, when the view is built, in 12-hour form. For example 00:05
                // becomes 12:05 AM and 13:40 becomes 01:40 PM. It is not refreshed afterwards.
                val instance = Calendar.getInstance()
                val hour24 = instance.get(Calendar.HOUR_OF_DAY)
                val minute = instance.get(Calendar.MINUTE)
                val amPm = if (hour24 >= 12) "PM" else "AM"

                var hour12 = hour24 % 12
                if (hour12 == 0) {
                    hour12 = 12
                }
                liveTime?.let {
                    val timeString = String.format("%02d:%02d", hour12, minute)
                    it.setText("$timeString $amPm")
                }
                // The fragment itself handles clicks, keys and focus for these buttons. Only fav
                // and search get focus callbacks, which is how moving onto them opens their
                // panels.
                liveCrButton?.setOnClickListener(this@MovieFragment2)
                searchButton?.setOnClickListener(this@MovieFragment2)
                deleteImage?.setOnClickListener(this@MovieFragment2)
                okButton?.setOnClickListener(this@MovieFragment2)
                cancelButton?.setOnClickListener(this@MovieFragment2)
                favButton?.setOnClickListener(this@MovieFragment2)
                okButton?.setOnKeyListener(this@MovieFragment2)
                cancelButton?.setOnKeyListener(this@MovieFragment2)
                favButton?.setOnKeyListener(this@MovieFragment2)
                searchButton?.setOnKeyListener(this@MovieFragment2)
                favButton?.setOnFocusChangeListener(this@MovieFragment2)
                searchButton?.setOnFocusChangeListener(this@MovieFragment2)
                liveCrButton?.setOnKeyListener(this@MovieFragment2)

                val kindBeanAdapter = kindAdapter
                if (kindBeanAdapter != null) {
                    // The same KindSelectListener class serves both click and focus change on
                    // kinds, so moving focus onto a kind reacts the same way as clicking it.
                    kindBeanAdapter.setOnItemClickListener(KindSelectListener(kindBeanAdapter, this@MovieFragment2))
                    kindBeanAdapter.setOnItemFocusChangeListener(KindSelectListener(kindBeanAdapter, this@MovieFragment2))
                    kindBeanAdapter.setOnItemKeyListener(KindKeyListener(this@MovieFragment2))
                }
                val videoAdapter = videoAdapter
                if (videoAdapter != null) {
                    videoAdapter.setOnItemClickListener(MovieBeanClickListener(videoAdapter, this@MovieFragment2))
                    videoAdapter.setOnItemKeyListener(VodKeyNavigationHandler(this@MovieFragment2))
                }
                resources.getStringArray(R.array.pinyin_key_full)
                val pinyinAdapter2 = pinyinAdapter
                if (pinyinAdapter2 != null) {
                    pinyinAdapter2.setOnItemClickListener(KindKeyboardClickListener(pinyinAdapter2, this@MovieFragment2));
                    pinyinAdapter2.setOnItemKeyListener(DpadFocusListener(this@MovieFragment2))
                }
                val adultAdapter = passwordKeyAdapter
                if (adultAdapter != null) {
                    adultAdapter.setOnItemClickListener(KeypadClickListener(adultAdapter, this@MovieFragment2))
                    adultAdapter.setOnItemKeyListener(KindKeyListener2(this@MovieFragment2))
                }
                // The title is set from loadType. A value not listed here leaves the layout's own
                // title text.
                when (loadType) {
                    101 -> titleText?.setText(getString(R.string.show_dy));
                    102 -> titleText?.setText(getString(R.string.tv_play))
                    160 -> titleText?.setText(getString(R.string.anime))
                    167 -> titleText?.setText(getString(R.string.variety))
                }
                val search = searchKeyword
                if (!TextUtils.isEmpty(search)) {
                    // Opening with a keyword turns off ascending order, enables the input field
                    // and swaps key 37 of the search keyboard for the system-keyboard label.
                    isAscending = false
                    searchInput?.setEnabled(true)
                    val adapter = pinyinAdapter
                    adapter?.replaceItem(37, resources.getString(R.string.system_keyboard))
                }

                // Initial focus goes to the first key of the password keypad, because nothing else
                // is usable until the password is accepted.
                psdKeyRecycler!!.post(FocusSelectTask(this@MovieFragment2, 0))
            }
        }
        return binding?.root
    }

    /**
     * Releases the swipe listener, drops every queued message and callback from the handler so
     * that no reply reaches a destroyed fragment, and removes this fragment from ObjectPool.
     */
    override fun onDestroy() {
        super.onDestroy()
        System.out.println("MovieFragment onDestroy")
        if (pagingListener != null) {
            pagingListener!!.release()
            pagingListener = null
        }
        handler.removeCallbacksAndMessages(null)
        ObjectPool.getInstance().removeFragment(this)
    }

    /**
     * Before the password is accepted, focus goes to the keypad. After that, it goes to the kind
     * list through DelayedFocusTask with 1.
     */
    override fun requestDefaultFocus() {
        if (!passwordVerified) binding?.psdKeyRecycler?.post(FocusSelectTask(this, 0))
        else binding?.movieKindRecycler?.post(DelayedFocusTask(this, 1))
    }

    /**
     * Back first leaves an active search or favorites button by clearing it and focusing it. Only
     * when neither is active does it send focus to the kind list. Before the password is accepted
     * it only reselects keypad key 0.
     */
    override fun handleBack() {
        if (!passwordVerified) {
            passwordKeyAdapter?.setSelection(0)
        } else if (binding != null) {
            if (binding?.searchButton?.isActivated == true) {
                binding!!.searchButton.isActivated = false
                SpeechWorker.getInstance().focusView(binding?.searchButton, true, true)
            } else if (binding?.favButton?.isActivated == true) {
                binding!!.favButton.isActivated = false
                SpeechWorker.getInstance().focusView(binding?.favButton, true, true)
            } else {
                binding?.movieKindRecycler?.post(DelayedFocusTask(this, 1))
            }
        }
    }

    override fun onClick(v: View) {

        // Compares the typed text with the CR_PASSWORD preference, or with its default when the
        // preference is unset. On a match the kind list and movie area become focusable and all
        // movies are loaded through the handler, and a mismatch only shows an error toast.
        if (v.id == R.id.cr_ok_btn) {
            val preferenceUtil = SPUtils.getInstance()
            val psStr = preferenceUtil.getString("CR_PASSWORD", "1818")
            binding?.let {
                System.out.println("psStr = $psStr")
                System.out.println("cr_ok_btn = " + it.psdInputText?.text)
                if (it.psdInputText?.text.toString() == psStr) {
                    passwordVerified = true
                    SpeechWorker.getInstance().setFocusability(it.kindListRoot, it.movieRoot)
                    CRVODHelper.getInstance().loadAllMovies(requireContext(), handler, true)
                } else {
                    Toast.makeText(requireContext(), R.string.ps_err_title, 0).show()
                }
            }
        } else if (v.id == R.id.cr_canel_btn) {
            // Cancel behaves like a Back press sent to the activity.
            mainActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        }
        // Every button below works only after the password is accepted. The OK click that sets the
        // flag also reaches this block, but its id matches no case.
        if (passwordVerified) {

            when (v.id) {
                // Favorites view: the movie and search areas are hidden, fav is marked active, and
                // a KindBean with id -2 and the favorites name becomes current, so paging treats
                // it as favorites. The first page is then requested.
                R.id.fav_btn_v -> {
                    binding?.run {
                        movieRoot.visibility = View.GONE
                        searchRoot.visibility = View.GONE
                        favButton.isActivated = true
                        searchButton.isActivated = false
                        kindAdapter?.resumeFocusV()
                        val kindBean = KindBean().apply {
                            this.setId(-2L)
                            this.setName(requireContext().getString(R.string.fav_jl))
                        }
                        currentKind = kindBean
                        pageIndex = 0
                        CRVODHelper.getInstance().loadFavHisPage(requireContext(), handler, pageIndex)
                        return
                    } ?: return
                }

                // Search view: the movie area and title are cleared, search is marked active and
                // the keyboard panel is shown. pageIndex restarts at 0 so that the first search
                // load starts on page one.
                R.id.search_btn_v -> {
                    binding?.run {
                        movieRoot.visibility = View.GONE
                        currentKindTitle.text = ""
                        searchButton.isActivated = true
                        favButton.isActivated = false
                        kindAdapter?.resumeFocusV()
                        searchRoot.visibility = View.VISIBLE
                        pageIndex = 0
                    } ?: return

                }

                // Deletes the last character and puts the cursor at the end. For example "ABC"
                // becomes "AB" with the cursor at 2. Empty input is left as it is.
                R.id.del_img_v -> {
                    binding?.run {
                        val text: String = searchInput?.text.toString()
                        if (text.isNotEmpty()) {
                            val s = text.substring(0, text.length - 1)
                            searchInput?.setText(s)
                            searchInput?.setSelection(s.length)
                        }
                    }

                }

                R.id.filter_btn_v -> binding!!.searchButton.isActivated
                // Replaces this screen with a LiveFragment through the parent. The cast requires
                // the parent to be a HomeFragment, and the left drawer is then hidden.
                R.id.live_cr_btn_v -> {
                    val homeFragment = parentFragment as HomeFragment
                    val bundle = Bundle()
                    val fragment = LiveFragment()
                    fragment.arguments = bundle
                    homeFragment.showFragment(fragment)
                    mainActivity.hideLeftDrawer()
                }
            }
        }
    }

    /**
     * Moving focus onto fav marks it active, shows the movie area with the title hidden, and then
     * clicks it, which loads favorites once the password is accepted. Focus on search opens the
     * search panel without clicking.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (v.id == R.id.fav_btn_v) {
                if (binding != null) {
                    binding!!.favButton.isActivated = true
                    binding!!.movieRoot.visibility = View.VISIBLE
                    binding!!.currentKindTitle.visibility = View.INVISIBLE
                    binding!!.searchButton.isActivated = false
                    kindAdapter?.resumeFocusV()
                    binding!!.searchRoot.visibility = View.GONE
                    binding!!.favButton.performClick()
                }
            }
            if (v.id == R.id.search_btn_v) {
                if (binding != null) {
                    binding!!.favButton.isActivated = false
                    binding!!.movieRoot.visibility = View.GONE
                    binding!!.currentKindTitle.visibility = View.INVISIBLE
                    binding!!.searchButton.isActivated = true
                    kindAdapter?.resumeFocusV()
                    binding!!.searchRoot.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Key-up events are always consumed, so every action below runs on key down only and up
        // events never reach other handlers.
        if (event.action == KeyEvent.ACTION_UP) return true
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Up from OK or Cancel moves the keypad selection to key 10.
                if (v.id == R.id.cr_canel_btn || v.id == R.id.cr_ok_btn) {
                    if (binding != null) {
                        passwordKeyAdapter?.setSelection(10)
                    }
                    return true
                } else if (v.id == R.id.fav_btn_v) {
                    SpeechWorker.getInstance().focusView((if (binding == null) null else binding!!.searchButton), true, true)
                    return true
                } else if (v.id == R.id.search_btn_v) {
                    (if (binding == null) null else binding!!.searchButton)?.isActivated = false
                    SpeechWorker.getInstance().focusView((if (binding == null) null else binding!!.liveCrButton), true, true)
                    return true
                } else {
                    return v.id == R.id.live_cr_btn_v
                }
            }

            // Down is swallowed on OK and Cancel and left to default focus search elsewhere.
            KeyEvent.KEYCODE_DPAD_DOWN -> return v.id == R.id.cr_canel_btn || v.id == R.id.cr_ok_btn
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left from OK, search or fav opens the drawer at index 0. Left on the live button
                // is consumed.
                if (v.id == R.id.cr_ok_btn) {
                    mainActivity.switchDrawer(0)
                    return true
                } else if (v.id == R.id.search_btn_v || v.id == R.id.fav_btn_v) {
                    mainActivity.switchDrawer(0)
                    return true
                } else {
                    return v.id == R.id.live_cr_btn_v
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (v.id == R.id.cr_canel_btn) {
                    return true
                } else if (v.id == R.id.fav_btn_v) {
                    binding?.let {
                        SpeechWorker.getInstance().focusView(it.kindListRoot, false, false)
                        SpeechWorker.getInstance().focusView(it.movieRoot, true, false)
                        SpeechWorker.getInstance().setFocusability(it.kindListRoot, it.movieRoot)
                        it.movieRecycler.post(DelayedFocusTask(this, 0))
                    }
                    return true
                } else if (v.id == R.id.search_btn_v) {
                    binding?.let {
                        SpeechWorker.getInstance().focusView(it.kindListRoot, false, false)
                        SpeechWorker.getInstance().focusView(it.searchRoot, true, false)
                        SpeechWorker.getInstance().setFocusability(it.kindListRoot, it.searchRoot)
                        it.listKeyRecycler.post(FocusSelectTask(this, 1))
                    }
                    return true
                } else {
                    return v.id == R.id.live_cr_btn_v
                }
            }

            // Center or Enter clicks OK or the live button directly. On any other view it falls
            // through and returns false, so the default handling applies.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (v.id == R.id.cr_ok_btn) {
                    (if (binding == null) null else binding!!.okButton)!!.performClick()
                    return true
                } else if (v.id == R.id.live_cr_btn_v) {
                    (if (binding == null) null else binding!!.liveCrButton)?.performClick()
                    return true
                }
            }
        }
        return false
    }

}
