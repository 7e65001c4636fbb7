/*
 * Supplies three tabbed pages, each a TicketFragment created for one ticket type, titled from
 * tabTitles.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.belraren.modelmain.ui.fragment.TicketFragment

/**
 * 功能：    停车券FragmentAdapter
 */
class TicketFragAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Positions 0, 1 and 2 map to types 1, 2 and 3 (position + 1). Any other position falls back
     * to type 1, although getCount limits the pager to positions 0 through 2.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        //未使用
        0 -> TicketFragment.newInstance(1)
        //已使用
        1 -> TicketFragment.newInstance(2)
        //已过期
        2 -> TicketFragment.newInstance(3)
        else -> {
            TicketFragment.newInstance(1)
        }
    }


    private val tabTitles = listOf("未使用", "已使用", "已过期")


    /**
     * This indexes tabTitles directly. It depends on the pager asking only for positions below
     * getCount, which is 3, the size of tabTitles.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }


    override fun getCount(): Int {
        return 3
    }


}
