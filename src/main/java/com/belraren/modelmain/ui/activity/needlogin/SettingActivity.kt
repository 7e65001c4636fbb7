/*
 * Settings screen with two account-exit actions and four rows that open web pages through
 * ARouterCenter.goWebActivity. Logout and account cancellation run the same teardown in the same
 * order: BaseUtils.clean, cookie sync, blanking the base URL both in shared preferences and in
 * ApiConfig, finishing all activities, then starting LoginActivity. Cancellation also blanks the
 * stored phone. The agreement and privacy rows open fixed addresses, while the about and help rows
 * build theirs with ApiConfig.getH5Url.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.App
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.extension.start
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_setting.*

@Route(path = "/needLogin/setting")
class SettingActivity : SimpleActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
        tv_title.text = "设置"
        iv_back.setOnClickListener { finish() }
        //退出登录
        btn_login_out.setOnClickListener {
            // The base URL is blanked in shared preferences and in ApiConfig.BASE_URL alike, so
            // neither the stored copy nor the in-memory copy keeps the previous value.
            BaseUtils.clean()
            ParkUtils.synCookies(mContext)
            mContext.sharedPref.baseUrl = ""
            ApiConfig.BASE_URL = ""
            // Every open activity is finished before LoginActivity is started from this context.
            App.getInstance().finishAllActivity()
            start(LoginActivity::class.java)
        }

        //协议
        tv_xieyi.setOnClickListener {
            ARouterCenter.goWebActivity(
                "http://portal.example/fuwuxieyi-gxh.html"
            )
        }
        //隐私政策
        tv_yinsi.setOnClickListener {
            ARouterCenter.goWebActivity(
                "http://portal.example/yinsizhengce-gxh.html"
            )
        }

        //关于
        tv_about.setOnClickListener {
            // The page address is built at click time from the context and the key "aboutUs", so
            // it follows the current ApiConfig state.
            ARouterCenter.goWebActivity(
                ApiConfig.getH5Url(mContext, "aboutUs")
            )
        }

        //使用帮助
        tv_help.setOnClickListener {
            ARouterCenter.goWebActivity(
                ApiConfig.getH5Url(mContext, "useHelp")
            )
        }

        //注销
        tv_destroy.setOnClickListener {
            // This repeats the logout steps but also sets the stored phone to an empty string,
            // which logout leaves in place.
            BaseUtils.clean()
            ParkUtils.synCookies(mContext)
            mContext.sharedPref.baseUrl = ""
            ApiConfig.BASE_URL = ""
            App.getInstance().finishAllActivity()
            mContext.sharedPref.phone = ""
            start(LoginActivity::class.java)
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
