/*
 * Pager adapter for three MyCollectFragment pages, created with indexes 0, 1 and 2 and titled from
 * the list given to the constructor.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.belraren.modelmain.ui.fragment.MyCollectFragment

class CollectFragAdapter(fm: FragmentManager, val list: MutableList<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return MyCollectFragment.newInstance(0)
            1 -> return MyCollectFragment.newInstance(1)
            2 -> return MyCollectFragment.newInstance(2)
        }
        return MyCollectFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The list needs at least three entries, because getCount is fixed at 3 and each title
        // reads list[position].
        return list[position]
    }

    override fun getCount(): Int {
        return 3
    }

}
