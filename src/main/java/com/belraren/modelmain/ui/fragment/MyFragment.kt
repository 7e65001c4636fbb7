/*
 * Shows the user's profile screen. Cached UseInfoBean JSON from shared preferences is drawn first,
 * then replaced by fresh data the presenter delivers to loadSuccess, which caches it again. Header
 * and menu taps route through ARouterCenter, and userConfirmState decides between login, a recall
 * dialog and the personal-info page. Picking a channel rewrites ApiConfig's base URL and channel
 * id, resets HttpModule and logs in again, and loginSuccess then stores the session and channel
 * fields. userInfoData, channelData and the one reusable dialog are the state these paths share.
 */
package com.belraren.modelmain.ui.fragment

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.MyPresenter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MyView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_my.*

class MyFragment : BaseFragment<MyPresenter>(), MyView, View.OnClickListener {

    override fun initPresenter() {
        mPresenter = MyPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    // Data is reloaded only when the hint turns visible, so each time this fragment is shown again
    // the profile is fetched fresh. Hiding it triggers nothing.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mPresenter.loadData()
        }
    }

    // Listeners and the refresh handler are set up before the cache is read. If no cached JSON
    // exists, userInfoData stays the default bean until loadSuccess arrives.
    override fun initData() {
        initListener()
        swipe_refresh.setColorSchemeResources(
            R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light
        )
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        val sp = getSharedPref(mContext)
        // An empty stored string means nothing has been cached yet, so parsing and rendering are
        // skipped.
        if (sp.userInfo != "") {
            userInfoData = Gson().fromJson(sp.userInfo, UseInfoBean::class.java)
            //加载缓存数据
            loadUpdateCacheData()
        }
    }

    private fun initListener() {
        view_bg.setOnClickListener(this)
        tv_change_park.setOnClickListener(this)
        tv_message.setOnClickListener(this)
        tv_collect.setOnClickListener(this)
        tv_setting.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        tv_park_ticket.setOnClickListener(this)
        tv_sign_up.setOnClickListener(this)
        tv_my_face.setOnClickListener(this)
        iv_go_perfect.setOnClickListener(this)
    }

    // Draws userInfoData into the views and copies the confirm state and role into preferences.
    // For example, state 2 shows the company and the audit label, and state 3 shows only the
    // company. Any other value, such as 0, shows iv_go_perfect and puts the guest label in place
    // of an empty name.
    private fun loadUpdateCacheData() {
        val photo = userInfoData.user.userHeadThumb
        GlideImageLoader.loadHead(mContext, photo, iv_head)
        if (userInfoData.haveRemind) {
            iv_news_have.visibility = View.VISIBLE
        } else {
            iv_news_have.visibility = View.GONE
        }
        tv_name.text = userInfoData.user.userName
        tv_company.text = userInfoData.user.companyName
        tv_park.text = userInfoData.channelName
        // These three views are hidden first so that each branch only switches on what it needs.
        // Without this, a view from an earlier state would stay visible after a refresh.
        tv_company.visibility = View.GONE
        iv_go_perfect.visibility = View.GONE
        tv_audit.visibility = View.GONE
        when (userInfoData.user.userConfirmState) {
            2 -> {
                tv_company.visibility = View.VISIBLE
                tv_audit.visibility = View.VISIBLE
            }
            3 -> tv_company.visibility = View.VISIBLE
            else -> {
                if (tv_name.text.isEmpty()) {
                    tv_name.text = "访客"
                }
                iv_go_perfect.visibility = View.VISIBLE
            }
        }
        val sp = getSharedPref(mContext)
        sp.userConfirmState = userInfoData.user.userConfirmState
        // When roleName is null, the previously stored userType is kept rather than cleared.
        if (userInfoData.user.roleName != null)
            sp.userType = userInfoData.user.roleName
    }

    //加载数据成功
    override fun loadSuccess(data: UseInfoBean) {
        // Stops the pull-to-refresh spinner, whether the load came from a swipe or from a
        // visibility change.
        swipe_refresh.isRefreshing = false
        userInfoData = data
        //加载数据
        loadUpdateCacheData()
        val sp = getSharedPref(mContext)
        // Saved after drawing so that the next initData can show this data before the network
        // answers.
        sp.userInfo = Gson().toJson(userInfoData, UseInfoBean::class.java)
    }

    // A single Dialog is shared by the recall and confirm prompts, and each prompt replaces its
    // content view before showing it.
    private var dialog: Dialog? = null
    private var userInfoData = UseInfoBean()
    private var channelData = Channel()

    // tv_sure leads to the info-completion page. tv_recall dismisses this prompt and reopens the
    // same Dialog object with the confirm layout.
    private fun showRecallDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_recall_msg, null)
        val tvSure = inflate.findViewById<TextView>(R.id.tv_sure)
        val tvRecall = inflate.findViewById<TextView>(R.id.tv_recall)
        tvSure.setOnClickListener {
            dialog!!.dismiss()
            ARouterCenter.goMsgPerfectActivity()
        }
        tvRecall.setOnClickListener {
            dialog!!.dismiss()
            checkDialog()
        }
        dialog!!.setContentView(inflate)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    // Confirming sends cancelCheck to the presenter, and the result comes back through
    // cancelSuccess.
    private fun checkDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvSure = inflate.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        val tvMsg = inflate.findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = "是否确认撤回已提交的认证信息？"
        tvSure.setOnClickListener {
            mPresenter.cancelCheck()
            dialog!!.dismiss()
        }
        tvCancel.setOnClickListener { dialog!!.dismiss() }
        dialog!!.setContentView(inflate)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    override fun cancelSuccess() {
        ToastUtil.shortShow("认证撤回成功")
        // Reloading refreshes userInfoData, so the header leaves the under-review state without a
        // manual refresh.
        mPresenter.loadData()
    }

    //退出登录执行
    override fun loginOut() {
        tv_name.visibility = View.VISIBLE
        tv_company.visibility = View.VISIBLE
        iv_news_have.visibility = View.GONE
        iv_go_perfect.visibility = View.GONE
        tv_audit.visibility = View.GONE
        tv_name.text = "未登录"
        tv_company.text = "请登录您的账户"
        iv_head.setImageResource(R.drawable.ic_default_head)
        userInfoData = UseInfoBean()
    }

    // msg is Channel JSON. ApiConfig and HttpModule are updated before login so that the login
    // request goes to the new channel's host. channelData is kept in the field because
    // loginSuccess reads it to store the channel.
    override fun chooseChannel(msg: String) {
        channelData = Gson().fromJson(msg, Channel::class.java)
        tv_park.text = channelData.channelName
        //设置访问后台域名
        ApiConfig.BASE_URL = channelData.channelMediaFrontUrl
        ApiConfig.CHANNEL_ID = channelData.channelId
        HttpModule.getInstance().resetUrl()
        mPresenter.login(
            getSharedPref(mContext).phone,
            "9876",
            getSharedPref(mContext).deviceId
        )
    }

    // Saves the session from the response along with the channel chosen in chooseChannel. It needs
    // chooseChannel to have run first, since it uses that call's channelData.
    override fun loginSuccess(data: LoginData) {
        getSharedPref(mContext).token = data.userToken
        getSharedPref(mContext).phone = data.userMobile
        getSharedPref(mContext).userConfirmState = data.userConfirmState
        getSharedPref(mContext).userId = data.userId
        getSharedPref(mContext).userType = data.roleName
        getSharedPref(mContext).baseUrl = channelData.channelMediaFrontUrl
        getSharedPref(mContext).channelId = channelData.channelId
        getSharedPref(mContext).channelData = Gson().toJson(channelData, Channel::class.java)
        // non-string values are stored as empty, a missing value stays null
        getSharedPref(mContext).mortarUrl =
                channelData.channelMortarApiUrl?.let { it as? String ?: "" }
        getSharedPref(mContext).userPostionState = data.userPostionState
        getSharedPref(mContext).companyUrl =
                channelData.channelCompanyApiUrl
        getSharedPref(mContext).archivesUrl =
                channelData.channelArchivesApiUrl
        ParkUtils.addAlias(data.userMobile)
        // Derived from the base URL set in chooseChannel; a base of "X" gives "X#/".
        ApiConfig.WEB_URL = ApiConfig.BASE_URL + "#/"
        // Only an isLogin value of 2 opens the type chooser, and every other value stays on this
        // screen.
        if (data.isLogin == 2){
            ARouterCenter.goTypeChooseActivity()
        }
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        // Stops the spinner so that a failed refresh does not leave it running.
        swipe_refresh.isRefreshing = false
    }

    override fun onDestroy() {
        // A dialog that is still showing is dismissed so that it is not left open after the
        // fragment is destroyed.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // For view_bg, state 0 goes to login, state 2 offers to recall the pending review, and any
        // other state opens the personal-info route. The other rows pass "/needLogin/..." paths to
        // interceptActivity.
        when (v?.id) {
            R.id.view_bg -> {
                if (userInfoData.user.userConfirmState == 0)
                    ARouterCenter.goLoginActivity()
                else
                    when (userInfoData.user.userConfirmState) {
                        2 -> {   //审核中
                            showRecallDialog()
                        }
                        else -> {
                            ARouterCenter.interceptActivity(mActivity,
                                "/needLogin/check/personMsg")
                        }
                    }
            }
            R.id.iv_go_perfect -> ARouterCenter.goMsgPerfectActivity()
            R.id.tv_change_park -> {
                // The channel is read back from preferences, so the name passed to the chooser is
                // the one stored by the last loginSuccess, not one only parsed by chooseChannel.
                channelData = Gson().fromJson(getSharedPref(mContext).channelData,Channel::class.java)
                ARouterCenter.goParkChooseActivity(channelData.channelName)
            }
            R.id.tv_message -> ARouterCenter.interceptActivity(mActivity,
                "/needLogin/sign")
            R.id.tv_collect -> ARouterCenter.interceptActivity(mActivity,
                "/needLogin/collect")
            R.id.tv_setting -> ARouterCenter.interceptActivity(mActivity,
                "/needLogin/setting")
            R.id.tv_share -> ARouterCenter.interceptActivity(mActivity,
                "/needLogin/share")
            R.id.tv_park_ticket -> ARouterCenter.interceptActivity(mActivity,
                "/needLogin/ticket")
            R.id.tv_sign_up -> ARouterCenter.interceptActivity(mActivity,
                "/needLogin/myMsg")
            R.id.tv_my_face -> ARouterCenter.interceptActivity(mActivity,
                "/needLogin/check/faceEntry")
        }
    }
}
