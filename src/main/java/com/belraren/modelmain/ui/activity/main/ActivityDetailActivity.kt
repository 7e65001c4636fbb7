/*
 * Shows one activity's detail page in a WebView whose URL comes from the intent, with buttons
 * below it to collect, share and sign up. initData reads the "url" and "id" extras, builds the
 * WebView, wires the clicks and asks the presenter for data. The presenter answers through the
 * ActivityDetailView callbacks, which set the collect and sign-up button states or open dialogs.
 * Six dialog helpers share one Dialog field and give it new content on each call. The
 * ActivityCollect kept by loadSuccess supplies the share title and cover and decides the sign-up
 * path.
 */
package com.belraren.modelmain.ui.activity.main

import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ActivityDetailPresenter
import com.belraren.modelmain.view.ActivityDetailView
import com.belraren.modelthird.ProgressWebView
import com.belraren.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_detail.*

/**
 * 说明：活动详情
 */
@Route(path = "/main/activityDetail")
class ActivityDetailActivity : BaseActivity<ActivityDetailPresenter>(), ActivityDetailView {

    // Built in code with the application context and added to fl_layout instead of being inflated.
    // onKeyDown dereferences it with !!, so it must not be null while the screen takes key events.
    private var mWebView: ProgressWebView? = null
    private var url = ""
    // Stays 0 when the extra is missing. The same id goes to every presenter call and into the
    // share link.
    private var id = 0L
    // Mirrors the server's collection flag. collectionSuccess flips it, so loadSuccess must set it
    // before the first toggle comes back.
    private var isCollection = false
    // One Dialog instance is reused by every helper, and each one replaces its content view. Only
    // one dialog can be visible at a time.
    private var dialog: Dialog? = null
    // Null until loadSuccess. Before that, sharing sends a null title and cover, and confirming
    // sign-up takes the shouldLogin branch, because a null permission never equals 3.
    private var info: ActivityCollect? = null

    override fun initPresenter() {
        mPresenter = ActivityDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }

    override fun initData() {
        url = intent.getStringExtra("url")
        id = intent.getLongExtra("id", 0L)

        tv_title.text = "活动详情"
        iv_back.setOnClickListener { onBackPressed() }

        mWebView = ProgressWebView(applicationContext)
        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        mWebView?.layoutParams = params
        fl_layout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)

        // Passes 0 as the first argument, where the sign-up confirmation passes 1.
        ll_collect.setOnClickListener { mPresenter.checkUseState(0, id) }
        tv_share.setOnClickListener {
            // The id and a fixed shareNum are added to the share base URL. For example, id 42 adds
            // "&id=42&shareNum=1".
            ShareUtil.share(this, ApiConfig.getShareWebUrl("activityDetials") + "&id=$id&shareNum=1",
                    "快来一起参加活动吧！", info?.parkActivity?.parkActivityName, info?.parkActivity?.parkActivityCoverAddr)
        }
        tv_sign.setOnClickListener { checkDialog() }

        // The result arrives in loadSuccess, which fills info and the button states.
        mPresenter.loadData(id)

    }

    override fun loadSuccess(data: ActivityCollect) {
        info = data
        // Only the value 1 counts as collected. Any other value shows the uncollected label and
        // icon.
        if (data.isCollection == 1) {
            isCollection = true
            tv_collect.text = "取消收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect_selected)
        } else {
            isCollection = false
            tv_collect.text = "收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect)
        }

        // No branch re-enables the button. Values not listed here, such as 1, leave the layout's
        // defaults. State 2 greys out and disables the button but keeps its text, while states 3
        // and 6 change the text but keep the colour.
        when (data.parkActivity.enterState) {
            2 -> {
                tv_sign.setBackgroundColor(resources.getColor(R.color.color_a7))
                tv_sign.isEnabled = false
            }
            3 -> {  //按钮-已报名
                tv_sign.text = "已报名"
                tv_sign.isEnabled = false
            }
            4 -> {  //按钮-报名结束

                tv_sign.text = "报名结束"
                tv_sign.setBackgroundColor(resources.getColor(R.color.color_a7))
                tv_sign.isEnabled = false
            }
            5 -> {  //按钮-活动结束
                tv_sign.text = "活动结束"
                tv_sign.setBackgroundColor(resources.getColor(R.color.color_a7))
                tv_sign.isEnabled = false
            }
            6 -> {  //按钮-待审核
                tv_sign.text = "待审核"
                tv_sign.isEnabled = false
            }
        }
    }

    override fun checkTypeSuccess(data: Int) {
        // Codes 2 and 4 both show the pending-review notice, 1 offers to complete profile
        // information, and 0 offers to log in. Any other code does nothing, which leaves the
        // action to the presenter's own handling.
        when (data) {
            2, 4 -> showCheckDialog()
            1 -> showCheckDialog3()
            0 -> showLoginDialog()
        }
    }

    override fun collectionSuccess() {
        // Toggles the label, icon and flag locally from the state before the request, without
        // reloading from the server.
        if (isCollection) {
            ToastUtil.shortShow("取消收藏成功")
            isCollection = false
            tv_collect.text = "收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect)
        } else {
            ToastUtil.shortShow("收藏成功")
            isCollection = true
            tv_collect.text = "取消收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect_selected)
        }
    }

    override fun activityApplySuccess() {
        // Only an explicit parkActivityIsCheck of 2 shows the signed-up dialog. A null info or any
        // other value shows the awaiting-review dialog.
        if (info != null && info?.parkActivity != null && info?.parkActivity?.parkActivityIsCheck == 2) {
            showSignSuccessDialog()
        } else {
            showSignExamineDialog()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key steps back through the WebView's history first. Only when the WebView has
        // no history does the key go to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack() // goBack()表示返回WebView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The WebView is detached from the layout and destroyed before the reference is dropped.
        fl_layout.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        // The reference is cleared only when the dialog is showing. Dismissing here keeps the
        // window from outliving the activity.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
        super.onDestroy()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to the share SDK, so it can finish flows started by ShareUtil in
        // other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Asks for confirmation before signing up. Permission 3 sends checkUseState with 1, and any
    // other permission, or none, goes to shouldLogin.
    private fun checkDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        // A fresh view is inflated on every call, so listeners from an earlier dialog never carry
        // over.
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val sure = dialogView.findViewById<TextView>(R.id.tv_sure)
        val cancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        val tvMsg = dialogView.findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = "是否确认报名？"
        sure.setOnClickListener {
            if (info?.parkActivity?.parkActivityPermission == 3) {
                mPresenter.checkUseState(1, id)
            } else {
                mPresenter.shouldLogin(id)
            }
            // Dismissed after the presenter call is made. The presenter's answer may open another
            // dialog on this same instance.
            dialog!!.dismiss()
        }
        cancel.setOnClickListener { dialog!!.dismiss() }
        dialog!!.setContentView(dialogView)
        // A tap outside the dialog cannot dismiss it, but the back key still can.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun showSignSuccessDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_success, null)
        val sure = dialogView.findViewById<TextView>(R.id.tv_sure)
        sure.setOnClickListener {
            // Reloads the page so it shows the new registration, and locks the button locally
            // without waiting for another loadSuccess.
            mWebView?.reload()
            tv_sign.text = "已报名"
            tv_sign.isEnabled = false
            dialog!!.dismiss()
        }
        dialog!!.setContentView(dialogView)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun showSignExamineDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_examine, null)
        val sure = dialogView.findViewById<TextView>(R.id.tv_sure)
        sure.setOnClickListener {
            // Same as the success path, but the button shows the pending-review text until the
            // next load.
            mWebView?.reload()
            tv_sign.text = "待审核"
            tv_sign.isEnabled = false
            dialog!!.dismiss()
        }
        dialog!!.setContentView(dialogView)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun showLoginDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val msg = dialogView.findViewById<TextView>(R.id.tv_msg)
        val sure = dialogView.findViewById<TextView>(R.id.tv_sure)
        val cancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        msg.text = "使用此功能需要进行登录，是否进行登录？"
        sure.text = "登录"
        cancel.text = "继续看看"
        sure.setOnClickListener {
            // Dismissed before navigating, so the dialog is not left showing over this screen
            // while the user logs in.
            dialog!!.dismiss()
            ARouterCenter.goLoginActivity()
        }
        cancel.setOnClickListener { dialog!!.dismiss() }
        dialog!!.setContentView(dialogView)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun showCheckDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val msg = dialogView.findViewById<TextView>(R.id.tv_msg)
        val sure = dialogView.findViewById<TextView>(R.id.tv_sure)
        val cancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        msg.text = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"
        sure.text = "确定"
        cancel.text = "取消"
        // Both buttons only close the dialog, because this notice offers no action.
        sure.setOnClickListener {
            dialog!!.dismiss()
        }
        cancel.setOnClickListener { dialog!!.dismiss() }
        dialog!!.setContentView(dialogView)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun showCheckDialog3() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val msg = dialogView.findViewById<TextView>(R.id.tv_msg)
        val sure = dialogView.findViewById<TextView>(R.id.tv_sure)
        val cancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        msg.text = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"
        sure.text = "开始"
        cancel.text = "取消"
        sure.setOnClickListener {
            dialog!!.dismiss()
            // Opens the profile-completion screen after closing the dialog.
            ARouterCenter.goMsgPerfectActivity()
        }
        cancel.setOnClickListener { dialog!!.dismiss() }
        dialog!!.setContentView(dialogView)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

}
