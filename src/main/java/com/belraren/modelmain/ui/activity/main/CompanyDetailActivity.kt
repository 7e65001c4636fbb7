/*
 * Shows a company's H5 page in a web view built in code and, at the same time, asks the presenter
 * for the company record so the bar title can switch from the fixed text to the company's name.
 * The web view is created in initData and handles the back key while it has page history. In
 * onDestroy it is removed from the layout and destroyed, so every later use goes through the
 * nullable field.
 */
package com.belraren.modelmain.ui.activity.main

import android.view.KeyEvent
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.CompanyDetailPresenter
import com.belraren.modelmain.view.CompanyDetailView
import com.belraren.modelthird.ProgressWebView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_company_detail.*

/**
 * 企业详情：the company H5 page (extra url) in a ProgressWebView; the title becomes the company
 * name once the company (extra id) has loaded.
 */
@Route(path = "/main/companyDetail")
class CompanyDetailActivity : BaseActivity<CompanyDetailPresenter>(), CompanyDetailView {

    private var url = ""
    private var id = 0L

    private var mWebView: ProgressWebView? = null

    override fun initPresenter() {
        mPresenter = CompanyDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_detail
    }

    override fun initData() {
        // A missing extra leaves url empty and id 0, and both are still passed on, to loadUrl and
        // to loadData.
        url = intent.getStringExtra("url") ?: ""
        id = intent.getLongExtra("id", 0L)

        tv_title.text = "企业详情"
        iv_back.setOnClickListener { finish() }

        // Built on the application context rather than the activity, and sized match-parent (-1,
        // -1) so it fills fl_layout.
        mWebView = ProgressWebView(applicationContext)
        mWebView?.layoutParams = LinearLayout.LayoutParams(-1, -1)
        fl_layout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)

        mPresenter.loadData(id)
    }

    override fun loadSuccess(data: CompanyShowBean) {
        // A null or empty showName keeps the fixed title set in initData.
        if (!data.showName.isNullOrEmpty()) {
            tv_title.text = data.showName
        }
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
        // The view leaves the layout before it is destroyed, and the field is then cleared so a
        // late back key falls through to the default handling.
        fl_layout.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
