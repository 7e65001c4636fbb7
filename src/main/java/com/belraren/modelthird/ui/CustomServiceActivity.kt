package com.belraren.modelthird.ui

import android.view.KeyEvent
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelthird.ProgressWebView
import com.belraren.modelthird.R
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_web.*

/**
 * 在线客服：the service H5 page (extra url) in a ProgressWebView; titled 在线客服 until the page
 * reports its own title. Uses the web page layout (activity_web) without the share button.
 */
@Route(path = "/webView/customService")
class CustomServiceActivity : SimpleActivity() {

    private var url = ""

    private var mWebView: ProgressWebView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
        url = intent.getStringExtra("url") ?: ""

        tv_title.text = "在线客服"
        iv_back.setOnClickListener { finish() }

        mWebView = ProgressWebView(applicationContext)
        mWebView?.layoutParams = LinearLayout.LayoutParams(-1, -1)
        mWebView?.onTitleReceived = { title -> tv_title.text = title }
        fl_layout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)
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
        fl_layout.removeAllViews()
        mWebView?.onTitleReceived = null
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
