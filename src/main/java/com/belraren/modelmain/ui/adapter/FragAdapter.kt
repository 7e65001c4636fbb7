/*
 * Backs the main ViewPager with four pages (index, service, friend circle and my) and builds
 * custom tab views from matching title and icon lists. tabTitles and img are read by the same
 * position, so they must keep the same length and order. getCount follows tabTitles, while getItem
 * maps positions 0 to 3 and falls back to IndexFragment.
 */
package com.belraren.modelmain.ui.adapter

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.fragment.FriendCircleFragment
import com.belraren.modelmain.ui.fragment.IndexFragment
import com.belraren.modelmain.ui.fragment.MyFragment
import com.belraren.modelmain.ui.fragment.ServiceFragment

class FragAdapter(fm: FragmentManager)  : FragmentPagerAdapter(fm) {
    private val tabTitles = listOf("首页", "服务","圈子","我的")
    /**
     * Each icon is a selector drawable, so the tab's selected state switches the image.
     */
    private val img= listOf(R.drawable.selector_index,R.drawable.selector_message, R.drawable.selector_order, R.drawable.selector_my)

    override fun getItem(position: Int): Fragment {
        return when(position){
            0->IndexFragment()
            1->ServiceFragment()
            2->FriendCircleFragment()
            3->MyFragment()
            else -> {
                IndexFragment()
            }
        }
    }

    override fun getCount(): Int {
       return tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
    fun getTabView(position: Int, tab: TabLayout,mContext:Context): View {
        val v = LayoutInflater.from(mContext).inflate(R.layout.main_tab, null)
        val tv = v.findViewById<TextView>(R.id.tv_title)
        val iv=v.findViewById<ImageView>(R.id.iv_icon)
        tv.text = tabTitles[position]
        // Reusing the TabLayout's own text color list keeps the custom title in step with the
        // selected and unselected tab colors.
        tv.setTextColor(tab.tabTextColors)
        iv.setImageResource(img[position])
        return v
    }

}
