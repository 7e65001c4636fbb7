/*
 * Collects the user's name and company and submits them through the presenter. initData fills in
 * values from the userInfo JSON in shared prefs. The company comes from a chooser started for
 * result with ApiConfig.CHOOSE_COMPANY, and onActivityResult stores its id. perfectMsg needs a
 * non-empty name and a company id other than -1. changeSuccess sets userConfirmState to 2 and
 * opens the success screen.
 */
package com.belraren.modelmain.ui.activity.login

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.MsgPerfectPresenter
import com.belraren.modelmain.view.MsgPerfectView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.bean.UserBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_msg_per_fect.*

/**
 *  @包名：com.belraren.modelmain.ui.activity.login
 *  @文件名:   MsgPerfectActivity
 *  @描述：完善信息
 */
@Route(path = "/login/msg")
class MsgPerfectActivity : BaseActivity<MsgPerfectPresenter>(), MsgPerfectView, View.OnClickListener {

    // -1 means no company; set from saved info or from the chooser result.
    private var companyId: Int = -1
    private var userInfoData = UserBean()

    override fun initPresenter() {
        mPresenter = MsgPerfectPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_per_fect
    }

    override fun initData() {

        // An empty pref skips prefill; otherwise only the user part of the UseInfoBean is kept.
        if (mContext.getSharedPref().userInfo != "") {
            userInfoData = Gson().fromJson(mContext.getSharedPref().userInfo, UseInfoBean::class.java).user
            et_name.setText(userInfoData.userName)
            // The saved company id is used only when a company name exists, so a user without one
            // still has to choose.
            if (userInfoData.companyName != "") {
                tv_company.text = userInfoData.companyName
                companyId = userInfoData.userCompanyId
            }
        }


        iv_back.setOnClickListener(this)
        tv_company.setOnClickListener(this)
        tv_sure.setOnClickListener(this)
        iv_clear.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择公司
        if (resultCode == RESULT_OK && requestCode == ApiConfig.CHOOSE_COMPANY) {
            tv_company.text = data?.getStringExtra("companyName")
            // If the companyId extra is missing, this stores -1, which perfectMsg treats as no
            // company.
            companyId = data?.getIntExtra("companyId", -1)!!
        }
    }

    /**
     *  完善信息成功
     */
    override fun changeSuccess() {
        getSharedPref().userConfirmState = 2
        ARouterCenter.goMsgSuccessActivity()
        finish()
    }

    /**
     *  完善用户信息
     */
    private fun perfectMsg() {
        var name = et_name.text.toString()

        // Only an exactly empty name is rejected; a name made only of spaces passes.
        if (name == "") {

            ToastUtil.shortShow("请输入姓名")
            return
        }
        if (companyId == -1) {
            ToastUtil.shortShow("请选择公司")
            return
        }
        mPresenter.perfectUseMsg(name, companyId)
    }

    /**
     *  点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()

            R.id.iv_clear -> et_name.setText("")

            // The same request code is checked in onActivityResult.
            R.id.tv_company -> ARouterCenter.goCompanyChooseActivity(this, ApiConfig.CHOOSE_COMPANY)

            R.id.tv_sure -> perfectMsg()
        }
    }
}
