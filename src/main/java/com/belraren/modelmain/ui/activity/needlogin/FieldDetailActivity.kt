/*
 * Shows one field's details. It reads fieldId from the intent, sets the title from the cached
 * user-info JSON and asks the presenter to load the data. loadSuccess then fills the image banner,
 * the text rows and a WebView with the HTML description. tv_order opens the field acknowledgement
 * screen with the same id.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FieldDetailPresenter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.FieldDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_field_detail.*

@Route(path = "/needLogin/fieldDetail")
class FieldDetailActivity : BaseActivity<FieldDetailPresenter>(), FieldDetailView {

    // Falls back to 0 when the extra is missing, and 0 is still sent to loadData and
    // goFieldAckActivity.
    private var fieldId: Int = 0
    private val bannerList = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_field_detail
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun initPresenter() {
        mPresenter = FieldDetailPresenter(getMContext())
    }

    override fun initData() {
        fieldId = intent.getIntExtra("fieldId", 0)
        // The title is set only when the stored user info is non-empty; that JSON is parsed as
        // UseInfoBean and its channelName is shown.
        if (getMContext().getSharedPref().userInfo != "") {
            val userInfoBean = Gson().fromJson(getMContext().getSharedPref().userInfo, UseInfoBean::class.java)
            tv_title.text = userInfoBean.channelName
        }

        iv_back.setOnClickListener {
            finish()
        }
        mPresenter.loadData(fieldId)
        tv_order.setOnClickListener {
            ARouterCenter.goFieldAckActivity(fieldId)
        }
    }

    override fun loadSuccess(data: FieldDetailData) {
        // Clearing first keeps a repeated loadSuccess from piling up duplicate images; initBanner
        // then configures the banner again and restarts it.
        bannerList.clear()
        data.fieldImageList.forEach {
            bannerList.add(it)
        }
        initBanner()
        tv_type.text = data.fieldTypeName
        tv_name.text = data.fieldName
        // The fee is converted to Double and formatted by ParkUtils.trim0, then the per-half-hour
        // unit is appended.
        tv_money.text = ParkUtils.trim0(false, data.fieldFee.toDouble()) + "元/半小时"
        tv_address.text = "场地位置：" + data.fieldAddress
        tv_capacity.text = "场地容量：可容纳" + data.fieldCapacity + "人"
        // The base URL is null. The fragment is prefixed with a viewport meta tag that locks the
        // width to the device and disables zoom, plus a style rule that sets grey 13px text with
        // double line height for every element.
        webView.loadDataWithBaseURL(null, "<header><meta name='viewport' content='width=device-width, " +
                "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                "<style>*{color:#727171;font-size:13px;line-height:2;}</style></header>"
                + data.fieldDetail, "text/html", "utf-8", null)
    }

    // Runs on every loadSuccess. It receives the same bannerList instance, so the list must be
    // filled before start is called.
    private fun initBanner() {
        //多图
        banner.setBannerStyle(1)
        //设置图片加载器
        banner.setImageLoader(GlideImageLoader())
        //设置图片集合
        banner.setImages(bannerList)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage)
        //设置自动轮播
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(4000)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }
}
