/*
 * Shows the confirmation screen after profile completion. Back closes it, and tv_go_index opens
 * the main screen.
 */
package com.belraren.modelmain.ui.activity.login

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit

import kotlinx.android.synthetic.main.activity_msg_success.*

/**
 *  @包名：com.belraren.modelmain.ui.activity.login
 *  @文件名:   MsgSuccessActivity
 *  @描述：完善信息成功
 */
@Route(path = "/login/success")
class MsgSuccessActivity : SimpleActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_success
    }

    override fun initData() {
        tv_title.text = "完善信息"
        iv_back.setOnClickListener { finish() }
        // finish() is not called, so this screen stays on the back stack under the main screen.
        tv_go_index.setOnClickListener {  ARouterCenter.goMainActivity()}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the base setup is done first.
        SystemFit.fitSystem(this)
    }
}
