/*
 * Hosts a tabbed pager of field pages. initData creates MyFieldAdapter on the host activity's
 * fragment manager, installs it on view_pager and then links tabLayout to that pager.
 */
package com.belraren.modelmain.ui.fragment

import com.belraren.modelmain.R
import com.belraren.modelmain.ui.adapter.MyFieldAdapter
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.base.SimpleFragment
import kotlinx.android.synthetic.main.fragment_my_field.*

class MyFieldFragment : SimpleFragment() {

    private lateinit var adapter: MyFieldAdapter

    override fun getLayoutId() = R.layout.fragment_my_field

    companion object {
        @JvmStatic
        fun newInstance() = MyFieldFragment()
    }

    override fun initData() {
        // The cast needs the hosting activity to be a SimpleActivity, or it throws
        // ClassCastException.
        adapter = MyFieldAdapter((mActivity as SimpleActivity).supportFragmentManager)
        view_pager.adapter = adapter
        view_pager.offscreenPageLimit = 2
        ParkUtils.reflex(tabLayout, 30f)
        // This runs after the adapter is attached so that the tabs are built from the adapter's
        // pages.
        tabLayout.setupWithViewPager(view_pager)
    }


}
