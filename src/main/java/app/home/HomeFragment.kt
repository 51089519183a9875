/*
 * Builds the TV home screen: a clock, category tiles, four featured-movie tiles and a horizontal
 * row of apps, and routes clicks, focus changes and keys among them. Clicking a category opens a
 * child page through showFragment, which places it in main_fragment_container on the child back
 * stack. Data arrives through HomeHandler, which onCreate passes to SpeechWorker.startAppList. Its
 * messages refill the app adapter, fill the four movie tiles, or start loading the main list from
 * the first kind.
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
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.binding.HomeBindingBase
import app.focus.ObjectPool
import app.tasks.SpeechWorker
import app.tvfocus.AppAdapter2
import app.vod.favhistory.MovieDetailsFragment
import app.vod.tasks.VodTaskManager
import com.android.eth.ultra.tv.R
import com.bumptech.glide.Glide
import com.vallarex.MAPP
import com.vallarex.live.FocusRunnable
import com.linklib.utils.HostUtil
import com.models.vod.datas.VODKind
import com.models.vod.datas.VODMovie
import com.models.vod.datas.db.cls.DBMgr
import com.renbevia.MainActivity
import com.utils.AppMain
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Serves as the single click, focus-change and key listener for the home tiles, telling views
 * apart by id in each callback.
 */
class HomeFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,
    View.OnKeyListener {
    /**
     * Assigned in onCreateView, so updateClock and the back-stack listener both need the view to
     * exist before they run.
     */
    lateinit var binding: HomeBindingBase
    lateinit var mainActivity: MainActivity
    lateinit var handler: HomeHandler
    /**
     * Index-aligned slots for the four featured tiles: entry i of rootViews, posterViews and
     * titleViews belong to the same tile, and HomeHandler's message 30 fills slot i from the i-th
     * movie.
     */
    val rootViews = arrayOfNulls<ViewGroup>(4)
    val titleViews = arrayOfNulls<TextView>(4)
    val posterViews = arrayOfNulls<ImageView>(4)
    var adapter: AppAdapter2? = null

        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity
        // The handler must exist before startAppList receives it on the next line.
        this.handler = HomeHandler(WeakReference(this))
        SpeechWorker.getInstance().startAppList(this.handler )
        // While a page shows in main_fragment_container, the home page's own views take no focus.
        childFragmentManager.addOnBackStackChangedListener {
            // Reads binding when the callback fires, not at registration, so registering before
            // onCreateView works as long as no entry is pushed before the view exists.
            binding.root.findViewById<ViewGroup>(R.id.home_root_v)!!.descendantFocusability =
                if (childFragmentManager.backStackEntryCount > 0) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
    }

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false) as HomeBindingBase
        // updateClock writes binding.homeTime, so it can only run after binding is assigned above.
        updateClock()
        rootViews[0] = binding.homeMovies1Root
        rootViews[1] = binding.homeMovies2Root
        rootViews[2] = binding.homeMovies3Root
        rootViews[3] = binding.homeMovies4Root
        posterViews[0] = binding.homeMovies1Image
        posterViews[1] = binding.homeMovies2Image
        posterViews[2] = binding.homeMovies3Image
        posterViews[3] = binding.homeMovies4Image
        titleViews[0] = binding.homeMovies1Text
        titleViews[1] = binding.homeMovies2Text
        titleViews[2] = binding.homeMovies3Text
        titleViews[3] = binding.homeMovies4Text
        val recycler = binding.appRecycler
        recycler.setLayoutManager(
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        )

        adapter = AppAdapter2()
        binding.appRecycler.adapter = adapter
        binding.liveRoot.setOnClickListener(this)
        binding.moviesRoot.setOnClickListener(this)
        binding.tvRoot.setOnClickListener(this)
        binding.varietyRoot.setOnClickListener(this)
        binding.animeRoot.setOnClickListener(this)
        binding.playbackRoot.setOnClickListener(this)
        binding.adultRoot.setOnClickListener(this)
        binding.liveRoot.onFocusChangeListener = this
        binding.moviesRoot.onFocusChangeListener = this
        binding.tvRoot.onFocusChangeListener = this
        binding.varietyRoot.onFocusChangeListener = this
        binding.animeRoot.onFocusChangeListener = this
        binding.playbackRoot.onFocusChangeListener = this
        binding.adultRoot.onFocusChangeListener = this
        binding.homeSearch.setOnKeyListener(this)
        binding.liveRoot.setOnKeyListener(this)
        // Only the first and fourth movie tiles get the key listener, matching onKey's two tile
        // cases: left from the first opens the drawer, down from the fourth is swallowed.
        rootViews[0]?.setOnKeyListener(this)
        rootViews[3]?.setOnKeyListener(this)
        // Clicks on all four tiles go to onClick, which opens details only once a movie has been
        // stored in the tile's tag.
        for (v in rootViews) v?.setOnClickListener(this)
        adapter?.setOnItemClickListener(AppItemListener(this))
        adapter?.setOnItemKeyListener(AppItemListener(this))
        binding.homeSearch.setOnEditorActionListener(SearchEditorListener(this))
         return binding.getRoot()
    }

    /**
     * Shows a child page over the home layout. The container is made visible and raised above its
     * siblings so it draws on top, and the fragment is registered in ObjectPool, where updateClock
     * looks for it.
     */
    fun showFragment(fragment: Fragment) {
        binding!!.mainFragmentContainer.visibility = View.VISIBLE
        binding!!.mainFragmentContainer.bringToFront()
        ObjectPool.getInstance().addFragment(fragment)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The back-stack entry lets back navigation pop the page, and each push or pop fires the
        // listener from onCreate that blocks or restores focus on the home views.
        transaction.addToBackStack(null)
        transaction.replace(R.id.main_fragment_container, fragment)
        transaction.commit()
    }

    /**
     * Writes the local time to homeTime in 12-hour form, then calls updateTime on a MovieFragment
     * from ObjectPool when popFragment yields one.
     */
    fun updateClock() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val amPm: String
        amPm = if (hour >= 12) {
            "PM"
        } else {
            "AM"
        }
        // Midnight and noon map to 12: hour 0 gives 12 AM, hour 12 gives 12 PM, and hour 13 gives
        // 1 PM.
        val hour12Format = hour % 12
        val finalHour = if (hour12Format == 0) 12 else hour12Format
        // Zero-padded, so 13:05 shows as "01:05 PM" and 9:07 as "09:07 AM".
        binding.homeTime.setText(String.format("%02d:%02d", finalHour, minute) + " " + amPm)
        if (ObjectPool.getInstance().size >= 1 && ObjectPool.getInstance()
                .popFragment() is MovieFragment
        ) {
            val fragment = ObjectPool.getInstance().popFragment()
            (fragment as MovieFragment).updateTime()
        }
    }

    /**
     * Category tiles each build a page and hand it to showFragment. The MovieFragment tiles differ
     * only in the int passed under "load_datas", and the adult tile uses MovieFragment2 with the
     * same value as the movies tile.
     */
    override fun onClick(v: View) {
        var fragment: Fragment? = null
        var bundle: Bundle? = null
        when (v.id) {
            // Live lets the pager's descendants take focus, then posts FocusRunnable, which shows
            // the live page (ContentFragment) as a child once the current click has been handled.
            R.id.live_root_v -> {
                mainActivity.activityMainBinding.viewPager.descendantFocusability =
                    ViewGroup.FOCUS_AFTER_DESCENDANTS
                mainActivity.activityMainBinding.viewPager
                    .post(FocusRunnable(this, 26))
            }
            R.id.movies_root_v -> {
                bundle = Bundle()
                bundle.putInt("load_datas", 101)
                fragment = MovieFragment()
                fragment.arguments = bundle
                showFragment(fragment)
            }
            R.id.tv_root_v -> {
                val movieFragment = MovieFragment()
                bundle = Bundle()
                bundle.putInt("load_datas", 102)
                movieFragment.arguments = bundle
                fragment = movieFragment
                showFragment(fragment)
            }
            R.id.anime_root_v -> {
                val movieFragment = MovieFragment()
                bundle = Bundle()
                bundle.putInt("load_datas", 160)
                movieFragment.arguments = bundle
                fragment = movieFragment
                showFragment(fragment)
            }
            R.id.variety_root_v -> {
                val movieFragment = MovieFragment()
                bundle = Bundle()
                bundle.putInt("load_datas", 167)
                movieFragment.arguments = bundle
                fragment = movieFragment
                showFragment(fragment)
            }
            R.id.playback_root_v -> {
                val lookBackFragment = LookBackFragment(mainActivity)
                fragment = lookBackFragment
                showFragment(fragment)
            }
            R.id.adult_root_v -> {
                val movieFragment = MovieFragment2()
                bundle = Bundle()
                bundle.putInt("load_datas", 101)
                movieFragment.arguments = bundle
                fragment = movieFragment
                showFragment(fragment)
            }
            R.id.home_movies1_root_v, R.id.home_movies2_root_v, R.id.home_movies3_root_v, R.id.home_movies4_root_v -> {
                // The tag is set only by HomeHandler's message 30 for slots that got a movie, so
                // until then a click on a featured tile does nothing.
                if (v.tag != null) {
                     showFragment(MovieDetailsFragment.newInstance( requireContext(),v.tag as VODMovie))
                }
            }
        }
    }

    /**
     * Only the seven category tiles react: gaining focus scales the tile to 105% over 200 ms, and
     * losing it animates back to 100%.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.live_root_v, R.id.movies_root_v, R.id.tv_root_v, R.id.anime_root_v, R.id.variety_root_v, R.id.playback_root_v, R.id.adult_root_v -> if (hasFocus) {
                val animationHelper = ViewCompat.animate(v)
                animationHelper.scaleX(1.05f)
                animationHelper.scaleY(1.05f)
                animationHelper.setDuration(200)
                animationHelper.start()
            } else {
                val animationHelper = ViewCompat.animate(v)
                animationHelper.scaleX(1.0f)
                animationHelper.scaleY(1.0f)
                animationHelper.setDuration(200)
                animationHelper.start()
            }
        }
    }

    /**
     * A true return consumes the key. Every key-up returns at once and is consumed only on the
     * search field; key-downs are handled below.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return v.id == R.id.home_search_v

        }
        when (v.id) {
            // Opening the drawer does not consume the key, so default focus handling still runs
            // after it.
            R.id.live_root_v -> if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mainActivity.switchDrawer(0)
            }
            R.id.home_movies1_root_v -> if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mainActivity.switchDrawer(0)
            }
            // Consuming down on the fourth tile keeps focus from leaving it downward.
            R.id.home_movies4_root_v -> if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true
            }
            // Center or Enter on the search field requests the soft keyboard, keeps focus on the
            // field and consumes the key; other keys there return false.
            R.id.home_search_v -> if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                val editText = v as EditText
                val inputMethodManager =
                    ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                editText.requestFocus()
                return true
            }
        }
        return false
    }

    override fun requestDefaultFocus() {
        SpeechWorker.getInstance().focusView(binding.liveRoot, true, true)
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive, and
     * drops messages once it is gone. It is bound to the main looper, so handleMessage can touch
     * views directly.
     */
    class HomeHandler(private val activityRef: WeakReference<HomeFragment>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    // Replaces the app row's items with all MAPP rows queried from the database;
                    // nothing changes while the adapter is null.
                    62 -> {
                        val list = DBMgr.getInstance().otherDb.daoSession.mappDao.queryBuilder()
                            .list() as ArrayList<MAPP>
                        activity.adapter?.setItems(list)
                    }
                    // Fills the four featured tiles from the movie list stored in the bundle under
                    // the R.string.load_datas key.
                    30 ->   {
                        val b = msg.data ?: return
                        val placeholderResId = R.drawable.linkvod
                        val errorResids = intArrayOf(placeholderResId, placeholderResId, placeholderResId, placeholderResId)
                        val list:ArrayList<VODMovie> = b
                            .getParcelableArrayList<Parcelable>(activity.requireContext().getString(R.string.load_datas)) as ArrayList<VODMovie>
                        val size = list.size
                        val host = HostUtil.Ins()
                        println("LOAD_MOVIES " + list)

                        // Always walks all four slots. With a list of 2 movies, slots 0 and 1 get
                        // poster, title and tag, while slots 2 and 3 get the placeholder image and
                        // a hidden title.
                        for (i in 0..3) {
                            val movie: VODMovie? = if (i < size) list[i] else null
                            if (movie == null) {
                                activity.posterViews[i]?.setImageResource(errorResids[i])
                                val titleTextView = activity.titleViews[i]
                                if (titleTextView != null) {
                                    titleTextView.setVisibility(View.GONE)
                                }
                            } else {
                                var url = movie.img
                                // Relative image paths get the current VOD host prefixed, so
                                // "/p/a.jpg" becomes getCurVodHost() + "/p/a.jpg". Paths starting
                                // with http, and empty ones, are used unchanged.
                                if (!TextUtils.isEmpty(url) && !url!!.startsWith("http")) {
                                    url = host.getCurVodHost() + url
                                }
                                val errorResid1 = errorResids[i]
                                val viewTarget = activity.posterViews[i]
                                if (viewTarget != null) {
                                    val context = activity.requireContext()
                                    // The same drawable serves as the placeholder while loading
                                    // and as the fallback when loading fails.
                                    Glide.with(context).load(url).placeholder(errorResid1)
                                        .error(errorResid1).into(viewTarget)
                                }
                                var titleTextView = activity.titleViews[i]
                                if (titleTextView != null) {
                                    titleTextView.setVisibility(View.VISIBLE)
                                }
                                titleTextView = activity.titleViews[i]
                                if (titleTextView != null) {
                                    titleTextView.setText(movie.title)
                                }
                                val view = activity.rootViews[i]
                                if (view != null) {
                                    view.setTag(movie)
                                }
                            }
                        }
                    }
                    // Starts loading the main list for the first kind in the bundle; an empty list
                    // does nothing.
                    28 ->   {
                        val data = msg.data ?: return
                        try {
                            val list:ArrayList<VODKind> = data
                                .getParcelableArrayList<VODKind>(
                                    AppMain.res().getString(R.string.load_datas)
                                )!!
                            if (list.size > 0) {
                                val taskManager = VodTaskManager.getInstance()
                                val context = activity.requireContext()
                                val kind0 = list[0]
                                // The previous main-list task is cancelled before the new task and
                                // its future replace it in VodTaskManager.
                                taskManager.cancelMainList()
                                val task = VodTaskManager.MainListTask(context, kind0, this)
                                taskManager.mainListTask = task
                                taskManager.mainListFuture = SpeechWorker.getInstance().submit( task)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            VodTaskManager.getInstance().startKindsScan(activity.requireContext(), activity.handler, false)
                        }
                    }
                }
            }
        }
    }
}
