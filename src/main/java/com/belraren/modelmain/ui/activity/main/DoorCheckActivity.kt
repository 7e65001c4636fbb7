/*
 * Shows a two-page pager whose pages are switched by two tab text views, tv_gate for page 0 and
 * tv_elevator for page 1, keeping exactly one of them selected. On start it asks
 * DoorCheckPresenter for offline code data. A delivered OfflineCodeData is serialized to JSON and
 * stored through the shared-preference helper.
 */
package com.belraren.modelmain.ui.activity.main

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.DoorCheckPresenter
import com.belraren.modelmain.ui.adapter.DoorCheckAdapter
import com.belraren.modelmain.view.DoorCheckView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_door_check.*

/**
 *@Description: 园区通行码
 */
@Route(path = "/main/doorCheck")
class DoorCheckActivity : BaseActivity<DoorCheckPresenter>(), DoorCheckView, View.OnClickListener {

    override fun initPresenter() {
        mPresenter = DoorCheckPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_door_check

    override fun initData() {
        tv_title.text = "园区通行码"
        iv_back.setOnClickListener(this)
        tv_guide.setOnClickListener(this)
        tv_gate.setOnClickListener(this)
        tv_elevator.setOnClickListener(this)

        // The adapter must be on vp_door before onClick sets currentItem.
        adapter = DoorCheckAdapter(supportFragmentManager)
        vp_door.adapter = adapter
        // Starts with tv_gate selected, matching the pager's default page 0.
        selectTab(tv_gate, tv_elevator)
        mPresenter.getOfflineCode()
    }

    // Only the two given views change, so callers pass both tabs every time to keep one selected.
    private fun selectTab(select: TextView, unSelect: TextView) {
        select.isSelected = true
        unSelect.isSelected = false
    }

    private lateinit var adapter: DoorCheckAdapter

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_guide -> {
                ARouterCenter.goDoorGuideActivity()
            }
            R.id.tv_elevator -> {
                selectTab(tv_elevator, tv_gate)
                vp_door.currentItem = 1
            }
            R.id.tv_gate -> {
                selectTab(tv_gate, tv_elevator)
                vp_door.currentItem = 0
            }
        }
    }

    override fun getOfflineCodeSuccess(data: OfflineCodeData) {
        // Serializes the whole OfflineCodeData with Gson against its declared class and passes the
        // JSON string to setDoorCache; nothing in this class reads it back.
        getSharedPref(this).setDoorCache(Gson().toJson(data, OfflineCodeData::class.java))
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
