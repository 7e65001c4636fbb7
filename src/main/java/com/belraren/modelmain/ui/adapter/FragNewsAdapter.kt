/*
 * Builds one NewsFragment page for each InfoClassify in the list, passing its name and its id as a
 * string, and uses the same name as the page title.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.belraren.modelmain.ui.fragment.NewsFragment
import com.syrira.shenhai.mvpbase.model.bean.InfoClassify

class FragNewsAdapter(fm: FragmentManager, val list: List<InfoClassify>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return NewsFragment.newInstance(list[position].informationClassifyName, list[position].informationClassifyId.toString())
    }

    override fun getCount(): Int {
       // The page count follows the list, so an empty list gives a pager with no pages.
       return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].informationClassifyName
    }
}
