/*
 * Feeds a tabbed ViewPager three EnterGuideFragment pages, each built with its own position index,
 * and titles them from a fixed list of three labels.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.belraren.modelmain.ui.fragment.EnterGuideFragment

class EnterGuideFragAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val tabTitles = listOf("企业入驻", "商户入驻", "孵化器入驻")

    override fun getItem(position: Int): Fragment {
        // Positions 0, 1 and 2 map to newInstance with the same number. Any other position falls
        // back to 0, though getCount limits the pager to these three.
        return when (position) {
            0 -> EnterGuideFragment.newInstance(0)
            1 -> EnterGuideFragment.newInstance(1)
            2 -> EnterGuideFragment.newInstance(2)
            else -> EnterGuideFragment.newInstance(0)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    override fun getCount(): Int {
        return 3
    }
}
