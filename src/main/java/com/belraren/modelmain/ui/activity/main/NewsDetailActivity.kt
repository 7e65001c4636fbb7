/*
 * Shows one news item's web page in a WebView built at runtime, and lets the user collect,
 * uncollect or share it. initData reads the url and id extras, loads the page, wires the buttons
 * and asks the presenter for the item. The presenter answers through loadSuccess, checkTypeSuccess
 * and collectionSuccess, which update isCollection and the collect button. The three prompt
 * methods reuse a single Dialog field, and onDestroy dismisses that dialog and tears the WebView
 * down.
 */
package com.belraren.modelmain.ui.activity.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.NewsDetailPresenter
import com.belraren.modelmain.view.NewsDetailView
import com.belraren.modelthird.ProgressWebView
import com.belraren.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI

/**
 * 消息详情
 */
@Route(path = "/main/newsDetail")
class NewsDetailActivity : BaseActivity<NewsDetailPresenter>(), NewsDetailView {

    private var url = ""
    private var id = ""
    /**
     * Stays null until loadSuccess runs. Sharing earlier passes null title and thumbnail through
     * the safe calls.
     */
    private var info: InfoCollection? = null
    /**
     * Mirrors the server's collected flag. collectionSuccess reads it to know whether the finished
     * request was a collect or an uncollect.
     */
    private var isCollection = false
    /**
     * One dialog instance shared by all three prompts. Each prompt replaces its content view
     * before showing it.
     */
    private var dialog: Dialog? = null

    private var mWebView: ProgressWebView? = null

    override fun initPresenter() {
        mPresenter = NewsDetailPresenter(mContext)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Both extras must be present. The platform-typed results are assigned to non-null
        // Strings, so a missing extra throws here.
        url = intent.getStringExtra("url")
        id = intent.getStringExtra("id")

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "消息详情"

        // Built in code with the application context and added to fl_layout. onDestroy removes it
        // from that parent and destroys it. The -1 values are MATCH_PARENT for width and height.
        mWebView = ProgressWebView(applicationContext)
        mWebView?.layoutParams = LinearLayout.LayoutParams(-1, -1)
        val mViewParent = findViewById<FrameLayout>(R.id.fl_layout)
        mViewParent.addView(mWebView)//添加到父布局
        LogUtil.e(url)
        mWebView?.loadUrl(url)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

        /**
         * 收藏
         */
        val llCollect = findViewById<LinearLayout>(R.id.ll_collect)
        llCollect.setOnClickListener {
            // The presenter reports the user's state through checkTypeSuccess, which picks a
            // prompt.
            mPresenter.checkUseState(id)
        }

        /**
         * 分享
         */
        val tvShare = findViewById<TextView>(R.id.tv_share)
        tvShare.setOnClickListener {
            // The link is the share web URL for "newsDetail" with the id appended, so id "42" adds
            // "&id=42". The item title is passed as both title and description.
            ShareUtil.share(
                this,
                ApiConfig.getShareWebUrl("newsDetail") + "&id=" + id,
                info?.informationPublish?.informationPublishTitle,
                info?.informationPublish?.informationPublishTitle,
                info?.informationPublish?.informationPublishThumbnail
            )
        }

        // Issued after all listeners are set. The reply arrives in loadSuccess, which sets the
        // collect button's starting state.
        mPresenter.loadData(id)
    }

    override fun loadSuccess(data: InfoCollection) {
        info = data
        // Only the value 1 counts as collected. Any other value shows the uncollected label and
        // icon.
        if (data.isCollection == 1) {
            isCollection = true
            val tvCollect = findViewById<TextView>(R.id.tv_collect)
            tvCollect.text = "取消收藏"
            val ivCollect = findViewById<ImageView>(R.id.iv_collect)
            ivCollect.setImageResource(R.drawable.ic_news_collect_selected)
        } else {
            isCollection = false
            val tvCollect = findViewById<TextView>(R.id.tv_collect)
            tvCollect.text = "收藏"
            val ivCollect = findViewById<ImageView>(R.id.iv_collect)
            ivCollect.setImageResource(R.drawable.ic_news_collect)
        }
    }

    override fun checkTypeSuccess(data: Int) {
        // 0 shows the login prompt, 1 the profile-completion prompt, and 2 or 4 the
        // awaiting-approval notice.
        when (data) {
            0 -> showLoginDialog()
            1 -> showCheckDialog3()
            2 -> showCheckDialog()
            4 -> showCheckDialog()
        }
    }

    override fun collectionSuccess() {
        // Branches on the state from before the request. true means an uncollect just succeeded,
        // so the flag and the button flip to uncollected.
        if (isCollection) {
            ToastUtil.shortShow("取消收藏成功")
            isCollection = false
            val tvCollect = findViewById<TextView>(R.id.tv_collect)
            tvCollect.text = "收藏"
            val ivCollect = findViewById<ImageView>(R.id.iv_collect)
            ivCollect.setImageResource(R.drawable.ic_news_collect)
        } else {
            ToastUtil.shortShow("收藏成功")
            isCollection = true
            val tvCollect = findViewById<TextView>(R.id.tv_collect)
            tvCollect.text = "取消收藏"
            val ivCollect = findViewById<ImageView>(R.id.iv_collect)
            ivCollect.setImageResource(R.drawable.ic_news_collect_selected)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share SDK so that share flows started by ShareUtil can complete
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first steps through the WebView's history. The activity handles back only when
        // there is no page to return to. mWebView is non-null between initData and onDestroy.
        return if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack() //返回上个页面
            true
        } else super.onKeyDown(keyCode, event)//退出WebView
    }

    override fun onDestroy() {
        // Dismisses an open prompt before the window goes away, so no window is leaked.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
        // Detaches the WebView from its parent before destroying it, then drops the reference.
        val mViewParent = findViewById<FrameLayout>(R.id.fl_layout)
        mViewParent.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    /**
     * 登录弹框
     */
    @SuppressLint("SetTextI18n")
    private fun showLoginDialog() {
        // Created once and reused by the other prompts. A fresh view is inflated on every call.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }

        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)

        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

        tvMsg.text = "使用此功能需要进行登录，是否进行登录？"
        tvSure.text = "登录"
        tvCancel.text = "继续看看"

        // Closes the prompt before routing to the login screen.
        tvSure.setOnClickListener {
            dialog!!.dismiss()
            //跳转登录页
            ARouterCenter.goLoginActivity()
        }
        tvCancel.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setContentView(view)
        // A tap outside does not close the prompt, but the back key still cancels it.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showCheckDialog() {
        // Same reuse pattern as the login prompt. Both buttons only dismiss.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }

        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)

        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

        tvMsg.text = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"
        tvSure.text = "确定"
        tvCancel.text = "取消"

        tvSure.setOnClickListener {
            dialog!!.dismiss()
        }
        tvCancel.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    private fun showCheckDialog3() {
        // Same reuse pattern. Confirming routes to the profile-completion screen.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }

        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)

        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

        tvMsg.text = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"
        tvSure.text = "开始"
        tvCancel.text = "取消"

        tvSure.setOnClickListener {
            dialog!!.dismiss()
            //跳转信息完善页
            ARouterCenter.goMsgPerfectActivity()
        }
        tvCancel.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    /**
     * The layout must contain tv_title, fl_layout, iv_back, ll_collect, tv_share, tv_collect and
     * iv_collect, all of which are looked up by id above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    override fun fitSystem() {
        // Delegates window fitting to SystemFit.
        SystemFit.fitSystem(this)
    }

}
