package com.belraren.modelthird.ui

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelthird.ProgressWebView
import com.belraren.modelthird.R
import com.belraren.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_web.*

/**
 * 网页页：loads the extra url (H5 pages of the park and outside links) in a ProgressWebView and
 * shows the page title. With isShare the title bar offers 分享. The extra state (0 by default,
 * 1 for pages opened as needing a confirmed user) is kept as sent.
 */
@Route(path = "/webView/webActivity")
class WebActivity : SimpleActivity() {

    private var url = ""
    private var state = 0
    private var isShare = false
    private var pageTitle = ""

    private var mWebView: ProgressWebView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
        url = intent.getStringExtra("url") ?: ""
        state = intent.getIntExtra("state", 0)
        isShare = intent.getBooleanExtra("isShare", false)

        tv_title.text = ""
        iv_back.setOnClickListener { finish() }

        tv_share.visibility = if (isShare) View.VISIBLE else View.GONE
        tv_share.setOnClickListener {
            ShareUtil.share(this, shareUrl(url), pageTitle, pageTitle, null)
        }

        mWebView = ProgressWebView(applicationContext)
        mWebView?.layoutParams = LinearLayout.LayoutParams(-1, -1)
        mWebView?.onTitleReceived = { title ->
            pageTitle = title
            tv_title.text = title
        }
        fl_layout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)
    }

    /**
     * The link that is shared: the page without the sender's session (parkToken) and phone, like
     * the app's other share links (ApiConfig.getShareWebUrl).
     */
    private fun shareUrl(pageUrl: String): String {
        val hash = pageUrl.indexOf('#')
        val query = pageUrl.indexOf('?', if (hash >= 0) hash else 0)
        if (hash >= 0 && pageUrl.lastIndexOf('?', hash) >= 0) {
            return shareUrl(pageUrl.substring(0, hash)) + shareUrl(pageUrl.substring(hash))
        }
        if (query < 0) {
            return pageUrl
        }
        val kept = pageUrl.substring(query + 1).split("&").filter {
            val name = Uri.decode(it.substringBefore("="))
            it.isNotEmpty() && name != "parkToken" && name != "phone"
        }
        return pageUrl.substring(0, query) + if (kept.isEmpty()) "" else "?" + kept.joinToString("&")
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
