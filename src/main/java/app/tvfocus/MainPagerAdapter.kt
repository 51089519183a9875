package app.tvfocus

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.HistoryFragment
import app.home.HomeFragment
import app.home.SecondTabFragment
import app.home.SettingsFragment
import app.base.BaseFragment

class MainPagerAdapter(val fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Each page fragment is created once here, keyed 0 to 3 by page index.
     */
    val fragments = SparseArray<BaseFragment>()

    init {
        val homeArgs = Bundle()
        val homeFragment = HomeFragment()
        homeFragment.setArguments(homeArgs)
        fragments.put(0, homeFragment)

        val secondArgs = Bundle()
        val secondFragment = SecondTabFragment()
        secondFragment.setArguments(secondArgs)
        fragments.put(1, secondFragment)

        val historyArgs = Bundle()
        val historyFragment = HistoryFragment()
        historyFragment.setArguments(historyArgs)
        fragments.put(2, historyFragment)

        val settingsArgs = Bundle()
        val settingsFragment = SettingsFragment()
        settingsFragment.setArguments(settingsArgs)
        fragments.put(3, settingsFragment)
    }

    /**
     * Page count follows the array size, four.
     */
    override fun getItemCount() = fragments.size()

    /**
     * Returns the prebuilt instance; SparseArray yields null for indexes outside 0 to 3.
     */
    override fun createFragment(position: Int) = fragments[position]

    /**
     * The instance shown in that page: the pager adds each page's fragment under the tag "f" and
     * its item id (here its position), so the page the activity restored after being recreated
     * is found there; a page not added yet is the prebuilt instance createFragment will give.
     */
    fun getFragment(position: Int): BaseFragment =
        fragmentActivity.supportFragmentManager.findFragmentByTag("f$position") as BaseFragment? ?: fragments[position]

}
