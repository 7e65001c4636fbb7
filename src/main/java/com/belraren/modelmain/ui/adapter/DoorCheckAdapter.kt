/*
 * Gives a ViewPager a fixed list of pages built once, when the adapter is created. The pages
 * alternate MortarCheckFragment and ElevatorCheckFragment, and each is made with argument 0.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.belraren.modelmain.ui.fragment.ElevatorCheckFragment
import com.belraren.modelmain.ui.fragment.MortarCheckFragment

class DoorCheckAdapter(fm: FragmentManager, private val fmList: ArrayList<Fragment> = ArrayList()) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fmList[position]
    override fun getCount(): Int = fmList.size

    init {
        // The range 0..3 is inclusive, so exactly four fragments are appended in the order mortar,
        // elevator, mortar, elevator, after anything the caller already put in fmList.
        for (i in 0..3) when (i) {
            0 -> fmList.add(MortarCheckFragment.newInstance(0))
            1 -> fmList.add(ElevatorCheckFragment.newInstance(0))
            2 -> fmList.add(MortarCheckFragment.newInstance(0))
            3 -> fmList.add(ElevatorCheckFragment.newInstance(0))
        }
    }

}
