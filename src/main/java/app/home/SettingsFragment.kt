/*
 * Shows the settings grid and a 12-hour clock, and acts on the chosen setting. onCreateView
 * inflates the layout, creates a SettingsHandler bound through a WeakReference and sends it
 * message 53. Handling 53 builds the SettingsAdapter from Settings().data(), attaches two click
 * listeners and a key listener, and takes focus only if the fragment is resumed. Each item is
 * matched by its name resource and then toggles start-up, starts an app update, shows the account
 * or renew flow, or shows the version dialog. Left from the grid's first column blocks the grid
 * and opens drawer 3, and requestDefaultFocus lifts that block.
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
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.base.BaseFragment
import app.binding.SettingsGridBinding
import app.focus.OnItemClickListener
import listeners.ItemKeyListener
import app.tasks.SpeechWorker
import app.tvfocus.SettingsAdapter
import com.android.eth.ultra.tv.R
import com.blankj.utilcode.util.SPUtils
import com.vallarex.Settings
import com.linklib.data.UsrInfo
import com.linklib.utils.Utils
import com.renbevia.MainActivity
import com.utils.AppMain
import java.lang.ref.WeakReference
import java.util.Calendar

class SettingsFragment : BaseFragment() {
    /**
     * Set in onCreate from the host activity, so the host must be a MainActivity or the cast
     * throws.
     */
    lateinit var mainActivity: MainActivity
    /**
     * Assigned in onCreateView. onResume, updateTime and requestDefaultFocus read it, so they must
     * not run before the view exists.
     */
    lateinit var mViewDataBinding: SettingsGridBinding
    lateinit var mHandler: SettingsHandler
    /**
     * Assigned only when message 53 is handled, which is why onDestroy checks isInitialized.
     */
    lateinit var settingsAdapter: SettingsAdapter

    companion object {
        /**
         * Builds a dialog whose message is the now_version string followed by a fixed suffix. The
         * OK button only closes it.
         */
        fun showVersionDialog(f: SettingsFragment) {
            AlertDialog.Builder(f.requireContext())
                .setTitle(R.string.tips)
                .setMessage("${f.resources.getString(R.string.now_version)}    20231210")
                .setPositiveButton(android.R.string.ok) { dialog, which -> }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_set, container, false)
        mViewDataBinding.also {
            // The handler must exist before message 53 is sent. A new one is made each time the
            // view is created.
            mHandler = SettingsHandler(WeakReference(this@SettingsFragment))
            // The clock text is filled here from the current time when the view is created.
            updateTime()
            // The grid is not built inside this call. It is built later, when mHandler handles 53
            // on the main looper.
            Utils.sendMsg(mHandler, 53)
        }
        return mViewDataBinding.root
    }


    override fun onDestroy() {
        // The isInitialized check covers a fragment destroyed before message 53 built the adapter.
        if (::settingsAdapter.isInitialized) settingsAdapter.settings = null
        // The static SettingsAdapter.handler has its queued work removed and its adapter link
        // cleared before the field is nulled, so nothing queued earlier runs against this
        // fragment's adapter.
        SettingsAdapter.handler?.apply {
            removeCallbacksAndMessages(null)
            adapter = null
        }
        SettingsAdapter.handler = null
        if (::settingsAdapter.isInitialized) settingsAdapter.count = 0
        super.onDestroy()
    }

    override fun onResume() {
        // Each resume makes the grid focusable again and asks it for focus.
        mViewDataBinding.settingsButton?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onPause() {
        super.onPause()
    }

    override fun requestDefaultFocus() {
        // Brings focus back from the drawer. It re-allows focus inside settingsRoot, which
        // SettingsKeyListener blocks, then posts SettingsTextTask with 0 to run after this call
        // returns.
        SpeechWorker.getInstance().focusView(mViewDataBinding.settingsRoot, true, false)
        mViewDataBinding.settingsRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        mViewDataBinding.settingsButton.post(SettingsTextTask(this, 0))
    }

    /**
     * Toggles START_UP_OR_NOT and relabels the item. Position is used as a child index, so it must
     * match a child currently laid out in settingsButton.
     */
    fun updateStartupItem(position: Int) {
        // Uses the default SPUtils store, not LIVE_SP. An absent key reads as false.
        val instance: SPUtils = SPUtils.getInstance()
        val button: View = mViewDataBinding.settingsButton.getChildAt(position)
        val textView: TextView = button.findViewById<TextView>(R.id.settings_text)!!
        // Example: when START_UP_OR_NOT is false, the label becomes start_live_streaming plus
        // isOpened and true is stored. The next call flips both back.
        if (instance.getBoolean("START_UP_OR_NOT", false)) {
            textView.text = requireContext().getString(R.string.start_live_streaming) + requireContext().getString(R.string.unOpened)
            instance.put("START_UP_OR_NOT", false)
        } else {
            textView.text = requireContext().getString(R.string.start_live_streaming) + requireContext().getString(R.string.isOpened)
            instance.put("START_UP_OR_NOT", true)
        }
    }

    fun updateTime() {
        // Converts the 24-hour clock to 12-hour text. Hour 0 gives 12 AM, hour 12 gives 12 PM, and
        // 13:05 gives "01:05 PM".
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val amPm = if (hour >= 12) "PM" else "AM"
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        val time = String.format("%02d:%02d", hour12, minute)
        mViewDataBinding.liveTimeText.text = "$time $amPm"
    }


    /**
     * Runs on the main looper and reaches the fragment only through the WeakReference, so messages
     * that arrive after the fragment is collected are dropped.
     */
    class SettingsHandler(val activityRef: WeakReference<SettingsFragment>) :
        Handler(Looper.getMainLooper()) {
        companion object {
            const val defaultWhat = 0
        }

        override fun handleMessage(msg: Message) {
            val f: SettingsFragment? = activityRef.get()
            if (f == null) return
            // Only message 53 is acted on; any other what value is ignored.
            when (msg.what) {
                // 显示设置列表
                53 -> {
                    f.mViewDataBinding.settingsButton.visibility = View.VISIBLE
                    // A new adapter is made for each 53. Its count is taken from the size of the
                    // new Settings list before notifyDataSetChanged is called.
                    f.settingsAdapter = SettingsAdapter(f.mViewDataBinding.settingsButton)
                    f.mViewDataBinding.settingsButton.adapter = f.settingsAdapter
                    f.settingsAdapter.apply {
                        settings = Settings().data()
                        count = settings!!.size
                        notifyDataSetChanged()
                    }
                    // SettingsTextTask with 1 is posted, so it runs after this message has been
                    // handled.
                    f.mViewDataBinding.settingsButton.post(SettingsTextTask(f, 1))
                    f.mViewDataBinding.settingsButton?.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        // the page the pager keeps beside the shown one takes no focus
                        if (f.isResumed) requestFocus()
                    }
                    // Two click paths are wired: the adapter's own item listener and the
                    // AdapterView's listener. They act the same except on accredit.
                    f.settingsAdapter.setOnItemClickListener(
                        SettingsItemClickListener(f)
                    )
                    f.mViewDataBinding.settingsButton.onItemClickListener =
                        SettingsAdapterClickListener(f)
                    f.settingsAdapter.setOnItemKeyListener(
                        SettingsKeyListener(f)
                    )
                }
            }

        }

        class SettingsItemClickListener(private val fragment: SettingsFragment) :
            OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Each item is cast to Settings and matched by name, a string resource id. Names
                // not listed here do nothing.
                when ((fragment.settingsAdapter.getItem(position) as Settings).name) {
                    R.string.start_live_streaming -> fragment.updateStartupItem(position)
                    R.string.upgrades ->{
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.update_tips,
                            Toast.LENGTH_SHORT
                        ).show()
                        // After a short toast, updateApp receives this app's package name from
                        // AppMain.
                        fragment.mainActivity.apply {
                            updateApp(AppMain.ctx().packageName)
                        }
                    }
                    // On this path, accredit shows the pay-expiry dialog with REG_ID, REG_PS and
                    // the expiry-error flag from UsrInfo.
                    R.string.accredit ->fragment.mainActivity.showPayExpireTipsDialog(
                        UsrInfo.Ins().getInfo("REG_ID"),
                        UsrInfo.Ins().getInfo("REG_PS"),
                        UsrInfo.Ins().isExpireErr()
                    )
                    R.string.version_information -> showVersionDialog(fragment)
                }
            }

        }

        class SettingsAdapterClickListener(private val fragment: SettingsFragment) :
            AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                when ((fragment.settingsAdapter.getItem(position) as Settings).name) {
                    R.string.start_live_streaming -> fragment.updateStartupItem(position)

                    R.string.upgrades ->{
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.update_tips,
                            Toast.LENGTH_SHORT
                        ).show()
                        fragment.mainActivity.apply {
                            updateApp(AppMain.ctx().packageName)
                        }
                    }
                    // On the AdapterView path, accredit calls renew instead of showing the
                    // pay-expiry dialog.
                    R.string.accredit -> fragment.mainActivity.renew()
                    R.string.version_information -> showVersionDialog(fragment)
                }
            }

        }

        class SettingsKeyListener(private val fragment: SettingsFragment) : ItemKeyListener {
            override fun onItemKey(v: View, position: Int, event: KeyEvent, keyCode: Int) {
                println("setOnItemKeyListener position = $position")
                // Positions 0, 3, 6 and so on form the left column, assuming three items per row.
                // Left from there hands focus to drawer 3 and blocks the grid's descendants until
                // requestDefaultFocus re-enables them.
                if (position % 3 == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // settingsRoot takes focus before its descendants are blocked, so focus rests
                    // on the root, not on a cell, when drawer 3 opens.
                    SpeechWorker.getInstance().focusView(fragment.mViewDataBinding.settingsRoot, false, false)
                    fragment.mViewDataBinding.settingsRoot.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    fragment.mainActivity.switchDrawer(3)
                }
            }

        }


    }


}
