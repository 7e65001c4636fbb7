/*
 * Shows a tabbed pager opened at the page index given in the "position" extra. The tab layout is
 * linked only after the pager has its adapter, so its tabs are built from that adapter's pages.
 */
package com.belraren.modelmain.ui.activity.main

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.adapter.EnterGuideFragAdapter
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_enter_guide.*

/**
 *@Description:入驻指南
 */
@Route(path = "/main/enterGuide")
class EnterGuideActivity : SimpleActivity() {

    private lateinit var adapter: EnterGuideFragAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_enter_guide
    }

    override fun initData() {
        // With no position extra the pager stays on page 0; ViewPager clamps an out-of-range index
        // to the first or last page.
        val position = intent.getIntExtra("position", 0)

        tv_title.text = "入驻指南"
        iv_back.setOnClickListener { finish() }
        adapter = EnterGuideFragAdapter(supportFragmentManager)
        view_pager.adapter = adapter
        view_pager.offscreenPageLimit = 2
        view_pager.currentItem = position
        ParkUtils.reflex(tabLayout,20f)
        tabLayout.setupWithViewPager(view_pager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemFit.fitSystem(this)
    }
}
