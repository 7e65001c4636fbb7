/*
 * Drives phone-plus-SMS-code sign-in for a chosen channel. initData wires the click handlers,
 * calls the presenter's getApiUrl, fills in any saved phone and stores the device id. Both channel
 * callbacks, getApiChannalUrlSuccess and chooseChannel, set channelData, channelId and the global
 * ApiConfig base URL, then reset HttpModule. getCode and login refuse to go on while channelId is
 * still -1. loginSuccess saves the token, user fields and channel fields to shared prefs, routes
 * the user by isLogin and closes this screen.
 */
package com.belraren.modelmain.ui.activity.login

import android.annotation.SuppressLint
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.LoginPresenter
import com.belraren.modelmain.util.Installation
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.LoginView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.ChannelOutData
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_login.*

/**
 *  @名称：LoginActivity
 *  @描述：登录
 */
@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginPresenter>(), LoginView, View.OnClickListener {

    // Read once in initData from Installation.id, saved to shared prefs there, and sent with every
    // login request.
    private var deviceId: String = "" // 设备号
    // Channel name handed to the channel chooser when layout_choose or tv_change is tapped.
    private var mChooseParkName: String = ""

    // -1 means no channel yet; getCode and login stop with a toast until one of the channel
    // callbacks sets it.
    private var channelId: Long = -1
    // Set only together with channelId, so login, which needs channelId != -1, never saves this
    // default instance in loginSuccess.
    private var channelData:Channel = Channel()

    override fun initPresenter() {
        mPresenter = LoginPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        iv_delete.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        tv_change.setOnClickListener(this)
        tv_yinsi.setOnClickListener(this)
        layout_choose.setOnClickListener(this)


        deviceId = Installation.id(mContext)

        mPresenter.getApiUrl()

        // A phone exists only after an earlier loginSuccess; focus then jumps to the code field so
        // the user only types the code.
        if (getSharedPref().phone != "") {
            et_phone.setText(getSharedPref().phone)
            et_code.isFocusable = true
            et_code.isFocusableInTouchMode = true
            et_code.requestFocus()
        }

        getSharedPref().deviceId = deviceId
        LogUtil.e(deviceId)

    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    /**
     * 获取验证码
     * phone:手机号
     */
    private fun getCode(phone: String) {
        if (!ParkUtils.isPhone(phone)) {
            ToastUtil.shortShow("请输入正确的手机号")
            return
        }
        if(channelId == -1L){
            ToastUtil.shortShow("请选择渠道")
            return
        }
        // The code request gets a fixed base URL instead of ApiConfig.BASE_URL, so it does not
        // follow the chosen channel's URL.
        mPresenter.sendCode("https://api.service-one.example/", phone)

    }

    /**
     *  发送验证码成功
     */
    override fun sendSuccess() {
        ToastUtil.shortShow("发送成功")
        mPresenter.countdown()
    }

    /**
     *  验证码倒计时
     */
    @SuppressLint("SetTextI18n")
    override fun countdown(aLong: Long) {
        // 0 ends the countdown: text goes back to "获取" and the button is enabled; any other value,
        // e.g. 42, shows "42S" and keeps the button disabled so no second code can be requested.
        if (aLong == 0L) {
            tv_send.text = "获取"
            tv_send.isEnabled = true
        } else {
            tv_send.text = "${aLong}S"
            tv_send.isEnabled = false
        }
    }

    /**
     *     根据渠道id获取对应的渠道信息成功
     */
    override fun getApiChannalUrlSuccess(data: ChannelOutData) {
        channelData = data.channel
        channelId = channelData.channelId
        mChooseParkName = channelData.channelName
        // Writes global config; resetUrl runs only after both ApiConfig fields are set.
        ApiConfig.BASE_URL = channelData.channelMediaFrontUrl
        ApiConfig.CHANNEL_ID = channelData.channelId
        HttpModule.getInstance().resetUrl()
    }

    /**
     * 登录成功
     */
    override fun loginSuccess(data: LoginData) {
        getSharedPref().token = data.userToken
        getSharedPref().phone = data.userMobile
        getSharedPref().userConfirmState = data.userConfirmState
        getSharedPref().userId = data.userId
        getSharedPref().userType = data.roleName
        getSharedPref().baseUrl = channelData.channelMediaFrontUrl
        getSharedPref().channelId = channelData.channelId
        getSharedPref().channelData = Gson().toJson(channelData, Channel::class.java)
        // A null URL stays null, a non-String value is stored as "" and a String is stored as is.
        getSharedPref().mortarUrl = channelData.channelMortarApiUrl?.let { it as? String ?: "" }
        getSharedPref().userPostionState = data.userPostionState
        getSharedPref().companyUrl = channelData.channelCompanyApiUrl
        getSharedPref().archivesUrl = channelData.channelArchivesApiUrl

        ParkUtils.addAlias(data.userMobile)

        // Built from the BASE_URL last set by a channel callback, e.g. "X/" gives "X/#/".
        ApiConfig.WEB_URL = ApiConfig.BASE_URL + "#/"

        // Only isLogin == 2 goes to the type chooser; every other value opens the main screen.
        if (data.isLogin == 2) {
            ARouterCenter.goTypeChooseActivity()
        } else {
            ARouterCenter.goMainActivity()
        }
        // Finishing here keeps Back from returning to the login screen.
        finish()
    }

    /**
     * 登录
     */
    private fun login(phone: String) {
        if (!ParkUtils.isPhone(phone)) {
            ToastUtil.shortShow("请输入正确的手机号")
            return
        }
        Log.e("channelId",channelId.toString())
        if(channelId == -1L){
            ToastUtil.shortShow("请选择渠道")
            return
        }
        // Checks run in order phone, channel, code, agreement, and only the first failure is
        // toasted.
        if (et_code.text.isEmpty()) {
            ToastUtil.shortShow("请输入验证码")
            return
        }
        if (!cb_service.isChecked) {
            ToastUtil.shortShow("请同意服务协议")
            return
        }

        mPresenter.login(phone, et_code.text.toString(), deviceId)


    }

    /**
     * 选择渠道成功
     */
    override fun chooseChannel(msg: String) {

        // msg must be Channel JSON; Gson throws on malformed input. The steps below repeat
        // getApiChannalUrlSuccess and also update the channel views.
        channelData = Gson().fromJson(msg, Channel::class.java)

        tv_channel.text = channelData.channelName
        tv_channel.setTextColor(ParkUtils.getResourcesColor(mContext, R.color.color_66))
        tv_change.visibility = View.VISIBLE
        // 改变图片
        GlideImageLoader.loadLocalImage(mContext, channelData.channelSelectBackImage, iv_channel)
        channelId = channelData.channelId
        mChooseParkName = channelData.channelName
        ApiConfig.BASE_URL = channelData.channelMediaFrontUrl
        ApiConfig.CHANNEL_ID = channelData.channelId
        HttpModule.getInstance().resetUrl()

    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // Read on every click, but only tv_send and btn_login use it.
        val phone = et_phone.text.toString()
        when (v?.id) {
            R.id.iv_delete -> finish()

            R.id.tv_send -> getCode(phone)

            R.id.btn_login -> login(phone)

            R.id.tv_service ->ARouterCenter.goWebActivity("http://docs.service-two.example/service-agreement.html")

            R.id.tv_yinsi -> ARouterCenter.goWebActivity("http://docs.service-two.example/privacy-policy.html")

            // Both entry points open the chooser with the current channel name.
            R.id.layout_choose-> ARouterCenter.goParkChooseActivity(mChooseParkName)

            R.id.tv_change-> ARouterCenter.goParkChooseActivity(mChooseParkName)
        }
    }
}
