package com.belraren.modelmain.ui.activity.main

import android.content.Intent
import android.view.KeyEvent
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.BusinessDetailPresenter
import com.belraren.modelmain.util.FunctionUtils
import com.belraren.modelmain.view.BusinessDetailView
import com.belraren.modelthird.ProgressWebView
import com.belraren.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_news_detail.*

/**
 * 政策详情：the policy H5 page (extra url) in a ProgressWebView, with collect and share. Same
 * screen as the news detail (layout activity_news_detail).
 */
@Route(path = "/main/businessDetail")
class BusinessDetailActivity : BaseActivity<BusinessDetailPresenter>(), BusinessDetailView {

    private var url = ""
    private var id = 0L
    private var info: InfoCollection? = null
    private var isCollection = false

    private var mWebView: ProgressWebView? = null

    override fun initPresenter() {
        mPresenter = BusinessDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    override fun initData() {
        url = intent.getStringExtra("url") ?: ""
        id = intent.getLongExtra("id", 0L)

        tv_title.text = "政策详情"
        iv_back.setOnClickListener { finish() }

        // Created in code and placed in fl_layout; onDestroy removes it again.
        mWebView = ProgressWebView(applicationContext)
        mWebView?.layoutParams = LinearLayout.LayoutParams(-1, -1)
        fl_layout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)

        /**
         * 收藏: the account state is checked first; the answer comes back in checkTypeSuccess
         * unless the policy is collected straight away.
         */
        ll_collect.setOnClickListener { mPresenter.checkUseState(id) }

        /**
         * 分享: the share page of the policy, titled with the policy name. Title and picture are
         * null until loadSuccess has run.
         */
        tv_share.setOnClickListener {
            ShareUtil.share(
                this,
                ApiConfig.getShareWebUrl("newsDetail") + "&policyId=" + id,
                info?.policy?.policyName,
                info?.policy?.policyName,
                info?.policy?.policyPic
            )
        }

        // The collection state and share details come back in loadSuccess.
        mPresenter.loadData(id)
    }

    override fun loadSuccess(data: InfoCollection) {
        info = data
        // Only 1 counts as collected.
        isCollection = data.isCollection == 1
        showCollectState()
    }

    /**
     * 0 asks the user to log in, 1 offers to complete their info, 2 or 4 report that review is
     * pending.
     */
    override fun checkTypeSuccess(data: Int) {
        when (data) {
            0 -> FunctionUtils.showLoginDialog(this)
            1 -> FunctionUtils.showCheckDialog3(this)
            2, 4 -> FunctionUtils.showCheckDialog(this)
        }
    }

    override fun collectionSuccess() {
        // The request toggles: isCollection still holds the state from before it.
        if (isCollection) {
            ToastUtil.shortShow("取消收藏成功")
        } else {
            ToastUtil.shortShow("收藏成功")
        }
        isCollection = !isCollection
        showCollectState()
    }

    private fun showCollectState() {
        if (isCollection) {
            tv_collect.text = "取消收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect_selected)
        } else {
            tv_collect.text = "收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the share SDK finish shares started from tv_share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key first steps back through the page history.
        val webView = mWebView
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        FunctionUtils.dialogMarge()
        fl_layout.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
