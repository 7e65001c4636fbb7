/*
 * Builds the about-park screen: a picture banner, three cards that open web pages, and two
 * three-column grids of guide entries and policy items. initData sets up the listeners and
 * adapters, then asks the presenter for data, and pull-to-refresh repeats that request.
 * loadDataSuccess fills the banner and, for each grid, either hides its heading views or refills
 * the backing list and rebinds it. enterList and businessList are shared with the click listeners,
 * which index into them by position to build the target URL.
 */
package com.belraren.modelmain.ui.activity.main

import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ParkMsgPresenter
import com.belraren.modelmain.ui.adapter.AboutBusinessAdapter
import com.belraren.modelmain.ui.adapter.EnterGuideAdapter
import com.belraren.modelmain.view.ParkMsgView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.AboutParkData
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.model.bean.Guide
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_park_msg.*

@Route(path = "/main/parkMsg")
class ParkMsgActivity : BaseActivity<ParkMsgPresenter>(), ParkMsgView, View.OnClickListener {

    // Backing list for the policy grid. The initial capacity of 6 only sizes the array and does
    // not cap the item count.
    private var businessList = ArrayList<BusinessBean>(6)
    private var enterList = ArrayList<Guide>(8)
    private lateinit var guideAdapter: EnterGuideAdapter
    private lateinit var businessAdapter: AboutBusinessAdapter

    override fun initPresenter() {
        mPresenter = ParkMsgPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_park_msg
    }

    override fun initData() {
        tv_title.text = "关于园区"
        iv_back.setOnClickListener(this)
        card_mien.setOnClickListener(this)
        card_address.setOnClickListener(this)
        card_contact.setOnClickListener(this)
        // The settle-in guide heading opens the guide screen.
        textView.setOnClickListener { ARouterCenter.goEnterGuideActivity() }
        swipe_refresh.setColorSchemeResources(
            R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light
        )
        swipe_refresh.setOnRefreshListener(
            {
                mPresenter.loadData()
            })

        // Three spans in a vertical staggered grid, so guide entries flow three per row.
        val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_enter.layoutManager = manager
        guideAdapter = EnterGuideAdapter(enterList)
        guideAdapter.setOnItemClickListener { adapter, _, i ->
            ARouterCenter.goWebActivity(
                ApiConfig.getH5Url(mContext, "enterGuide")
                    + "&tabId=" + enterList[i].guideId
            )
        }
        rv_enter.adapter = guideAdapter
        // With nested scrolling off, the grid does not hand its scroll deltas to a
        // nested-scrolling parent. The policy grid below gets the same setting.
        rv_enter.isNestedScrollingEnabled = false

        val manager1 = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_business.layoutManager = manager1
        businessAdapter = AboutBusinessAdapter(businessList)
        // Passes the policy id both on its own and inside the news detail URL.
        businessAdapter.setOnItemClickListener { adapter, _, i ->
            ARouterCenter.goBusinessDetailActivity(
                businessList[i].policyId,
                ApiConfig.getH5Url(mContext, "newsDetail")
                    + "&policyId=" + businessList[i].policyId
            )
        }
        rv_business.adapter = businessAdapter
        rv_business.isNestedScrollingEnabled = false
        mPresenter.loadData()
    }

    // Copies the picture strings into a new list before handing them to the banner. An empty input
    // gives the banner an empty list.
    private fun initBanner(data: List<String>) {
        val list = ArrayList<String>(5)
        var i = 0
        val size = data.size
        while (i < size) {
            list.add(data[i])
            i++
        }
        // banner style 1, indicator gravity 6
        banner.setBannerStyle(1)
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(list)
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        banner.setDelayTime(4000)
        banner.setIndicatorGravity(6)
        // start is called last so that it runs with the style, loader, images, animation and
        // timing set above.
        banner.start()
    }

    override fun loadDataSuccess(data: AboutParkData) {
        swipe_refresh.isRefreshing = false
        // The banner is rebuilt on every successful load, including each pull-to-refresh.
        initBanner(data.introdParkPicList)
        // An empty guide list hides this section's divider and heading views. The grid and
        // enterList are emptied.
        if (data.guideList.isEmpty()) {
            line.visibility = View.GONE
            view2.visibility = View.GONE
            textView.visibility = View.GONE
            enterList.clear()
            guideAdapter.setNewData(enterList)
        } else {
            view2.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            enterList.clear()
            enterList.addAll(data.guideList)
            guideAdapter.setNewData(enterList)
        }

        // The policy section follows the same rule. An empty policyList hides line1, view3 and
        // textView4 and empties the grid; otherwise they are shown and businessList is replaced by
        // the new items.
        if (data.policyList.isEmpty()) {
            line1.visibility = View.GONE
            view3.visibility = View.GONE
            textView4.visibility = View.GONE
            businessList.clear()
            businessAdapter.setNewData(businessList)
        } else {
            line1.visibility = View.VISIBLE
            view3.visibility = View.VISIBLE
            textView4.visibility = View.VISIBLE
            businessList.clear()
            businessList.addAll(data.policyList)
            businessAdapter.setNewData(businessList)
        }
    }

    // Errors only stop the refresh spinner, and the screen keeps whatever data it last showed.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
    }

    // Each info card opens the same parkMien web page with a different tabId: 1 for card_mien, 2
    // for card_contact, 3 for card_address. If v is null, no branch matches and nothing happens.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.card_mien -> {
                ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext, "parkMien") + "&tabId=1")
            }

            R.id.card_contact -> {
                ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext, "parkMien") + "&tabId=2")
            }

            R.id.card_address -> {
                ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext, "parkMien") + "&tabId=3")
            }
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
