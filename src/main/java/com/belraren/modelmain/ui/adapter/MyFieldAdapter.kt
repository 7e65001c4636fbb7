/*
 * Supplies the three pages of a ViewPager, each a MyFieldingFragment created with a filter string.
 * Page count and titles both come from tabTitles, which keeps them in step.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.belraren.modelmain.ui.fragment.MyFieldingFragment

//活动场地的ViewPager适配器
class MyFieldAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val tabTitles = listOf("全部预约", "审核中", "已使用")
    override fun getItem(position: Int): Fragment {
        // Position 1 passes "1" and position 2 passes "2". Position 0, and any other position,
        // passes an empty string for the "全部预约" tab.
        return when (position) {
            1 -> MyFieldingFragment.newInstance("1")//审核中
            2 -> MyFieldingFragment.newInstance("2")//已使用
            else -> MyFieldingFragment.newInstance("")//全部预约
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

}
