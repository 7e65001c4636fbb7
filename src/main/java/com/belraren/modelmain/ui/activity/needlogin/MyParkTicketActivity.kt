/*
 * Shows the user's park tickets as tabbed pages: TicketFragAdapter feeds fragments to the
 * ViewPager, and the TabLayout builds its tabs from that pager.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.adapter.TicketFragAdapter
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_my_park_ticket.*

@Route(path = "/needLogin/ticket")
class MyParkTicketActivity : SimpleActivity() {
    private lateinit var adapter: TicketFragAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_my_park_ticket
    }

    override fun initData() {
        tv_title.text = "我的园区券"
        iv_back.setOnClickListener { finish() }

        adapter = TicketFragAdapter(supportFragmentManager)
        view_pager.adapter = adapter
        // Keeps two pages on each side of the current one alive, so switching tabs doesn't rebuild
        // their fragments.
        view_pager.offscreenPageLimit = 2

        ParkUtils.reflex(tabLayout, 30f)
        // Linked after the pager has its adapter, so the tabs come from its pages.
        tabLayout.setupWithViewPager(view_pager)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
