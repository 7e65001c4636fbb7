/*
 * Hosts a four-page main pager with custom tab views and, on start, asks MainPresenter for version
 * and user info. User info is stored as JSON, and a flagged update shows a prompt. One lazily
 * created Dialog is reused by that prompt and by showCheckDialog, each call replacing its content
 * and cancel settings. Back must be pressed twice within two seconds to exit.
 */
package com.belraren.modelmain.ui.activity.main

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.MainPresenter
import com.belraren.modelmain.ui.adapter.FragAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MainView
import com.syrira.shenhai.mvpbase.App
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.AppUpdate
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_main.*

/**
 *@Description:主界面
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<MainPresenter>(), MainView {

    override fun initPresenter() {
        mPresenter = MainPresenter(mContext)
    }

    private lateinit var adapter: FragAdapter

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData() {
        adapter = FragAdapter(supportFragmentManager)
        vp_main.adapter = adapter
        // A limit of 3 with four pages keeps every page alive once created.
        vp_main.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(vp_main)
        // Must run after setupWithViewPager, which creates the tabs; if the adapter has fewer than
        // four pages, getTabAt returns null and the !! throws.
        for (i in 0..3) {
            tabLayout.getTabAt(i)!!.customView = adapter.getTabView(i, tabLayout, mContext)
        }

        mPresenter.getVersion()
        mPresenter.loadUserInfo()

    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Any newly delivered intent returns the pager to page 0 without animation.
        vp_main.setCurrentItem(0, false)
    }

    override fun loadSuccess(data: UseInfoBean) {
        getSharedPref(mContext).setUserInfo(Gson().toJson(data, UseInfoBean::class.java))
    }

    override fun getAppVersionSuccess(data: AppUpdate) {
        // Either flag equal to 1 shows the prompt; isNow == 1 also hides cancel, and since
        // download does not dismiss and back is disabled, the prompt then stays open.
        if (data.isNow == 1 || data.isUpdate == 1) {
            if (null == dialog) dialog = Dialog(mContext, R.style.CustomDialog)
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null)
            val msg = inflate.findViewById<TextView>(R.id.tv_msg)
            val download = inflate.findViewById<TextView>(R.id.tv_download)
            val cancel = inflate.findViewById<TextView>(R.id.tv_cancel)
            //更新日志msg
            msg.text = data.content
            // Opens a browser chooser for a fixed address and leaves the dialog showing.
            download.setOnClickListener {
                //跳浏览器下载
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("https://mobile.baidu.com/item?docid=26657907&source=s1001")
                startActivity(Intent.createChooser(intent, "请选择浏览器"))
            }

            //根据是否需要强制更新清除取消按钮
            if (data.isNow == 1) {
                cancel.visibility = View.GONE
            }
            cancel.setOnClickListener {
                dialog!!.dismiss()
            }
            dialog!!.setContentView(inflate)
            dialog!!.setCanceledOnTouchOutside(false)
            // showCheckDialog sets this back to true on the same Dialog, so the last prompt shown
            // decides it.
            dialog!!.setCancelable(false)
            dialog!!.show()
        }
    }

    // type 0 sends sure to "/needLogin/myVisitor" via interceptActivity and cancel to main page 3;
    // type 1 sends sure to goMsgPerfectActivity; any other value shows a notice whose buttons only
    // dismiss.
    fun showCheckDialog(type: Int) {
        if (null == dialog) dialog = Dialog(mContext, R.style.CustomDialog)
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val msg = inflate.findViewById<TextView>(R.id.tv_msg)
        val sure = inflate.findViewById<TextView>(R.id.tv_sure)
        val cancel = inflate.findViewById<TextView>(R.id.tv_cancel)

        when (type) {
            0 -> {
                msg.text = "该功能面向园区企业人员，完成企业认证后即可使用，现在您可以使用来访登记或进行企业认证。"
                sure.text = "来访登记"
                cancel.text = "企业认证"
                sure.setOnClickListener {
                    dialog!!.dismiss()
                    ARouterCenter.interceptActivity(this, "/needLogin/myVisitor")
                }
                cancel.setOnClickListener {
                    dialog!!.dismiss()
                    vp_main.setCurrentItem(3, false)
                }
            }
            1 -> {
                msg.text = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"
                sure.text = "开始"
                cancel.text = "取消"
                sure.setOnClickListener {
                    dialog!!.dismiss()
                    ARouterCenter.goMsgPerfectActivity()
                }
                cancel.setOnClickListener {
                    dialog!!.dismiss()
                }
            }
            else -> {
                msg.text = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"
                sure.text = "确定"
                cancel.text = "取消"
                sure.setOnClickListener {
                    dialog!!.dismiss()
                }
                cancel.setOnClickListener {
                    dialog!!.dismiss()
                }
            }
        }
        dialog!!.setContentView(inflate)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private var dialog: Dialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards each activity result to UMShareAPI after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Starts at 0, so the first back press is always more than 2000 ms later and only shows the
    // toast.
    private var lastBackTime = 0L//上次点击返回键时间

    override fun onBackPressedSupport() {
        val backTime = System.currentTimeMillis()
        // Example: a press at 10000 ms stores 10000; a press at 11500 gives 1500 < 2000 and exits,
        // while one at 12500 gives 2500, shows the toast and stores 12500.
        if (backTime - lastBackTime < 2000) {
            super.onBackPressed()
            ParkUtils.synCookies(mContext)
            App.getInstance().exitApp()
        } else {
            lastBackTime = backTime
            ToastUtil.shortShow("再按一次退出")
        }
    }
}
