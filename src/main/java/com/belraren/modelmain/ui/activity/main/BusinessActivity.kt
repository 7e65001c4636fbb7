/*
 * Shows a paged list of business-policy entries in a pull-to-refresh RecyclerView, driven by
 * BusinessPresenter, which reports back through the BusinessView methods. initData wires up the
 * views and adapter, then requests the first page of 10. loadSuccess replaces the list and resets
 * paging, and scrolling to the end requests further pages through getMoreList, whose results
 * getMoreListSuccess appends. pageIndex and totalPage are the shared paging state: the load-more
 * listener reads them, and only the two success callbacks write them. showErrorMsg stops both the
 * refresh spinner and the load-more footer when a request fails.
 */
package com.belraren.modelmain.ui.activity.main

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.BusinessPresenter
import com.belraren.modelmain.ui.adapter.BusinessAdapter
import com.belraren.modelmain.ui.widget.SlideInBottomAnimation
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.BusinessView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.model.bean.BusinessData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit

/**
 * 创业政策
 */
@Route(path = "/main/business")
class BusinessActivity : BaseActivity<BusinessPresenter>(), BusinessView, View.OnClickListener {

    /**
     * Next page number to request; it stays 0 until the first successful load sets it to 2.
     */
    private var pageIndex :Int = 0
    /**
     * Page count reported by the last full load; paging stops once pageIndex exceeds it.
     */
    private var totalPage = 0
    private val list = ArrayList<BusinessBean>()
    private lateinit var adapter :BusinessAdapter

    override fun initPresenter() {
        mPresenter = BusinessPresenter(mContext)
    }

    override fun getLayoutId(): Int {
      return R.layout.activity_business
    }

    override fun initData() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "创业政策"
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        // Refresh reloads from the first page with page size 10, the same size used for later
        // pages.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            mPresenter.loadData(10)
        }

        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        adapter = BusinessAdapter(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext,"暂时还没有创业政策哦~"))
        adapter.addHeaderView(ParkUtils.getWhiteHead(mContext))
        //上拉加载
        adapter.setOnLoadMoreListener({
            // With pages = 3, pages 2 and 3 are requested, then pageIndex 4 ends loading; with
            // pages = 1, loading ends at once because 2 > 1.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.getMoreList(pageIndex, 10)
            }
        }, findViewById<RecyclerView>(R.id.rv_list))
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goBusinessDetailActivity(list[position].policyId,ApiConfig.getH5Url(mContext, "newsDetail") + "&policyId=" + list[position].policyId)
        }
        adapter.openLoadAnimation(SlideInBottomAnimation())
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        //第一次调
        mPresenter.loadData(10)
    }


    override fun loadSuccess(data: BusinessData) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // Page 1 is now shown, so the next load-more asks for page 2.
        pageIndex = 2
        totalPage = data.pages
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)

    }

    override fun getMoreListSuccess(data: BusinessData) {
        // Advanced only on success, so a page that failed is requested again on retry.
        pageIndex++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // Handles errors from either request, and leaves the footer in a retryable state.
        adapter.loadMoreFail()
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> finish()
            R.id.iv_search -> ARouterCenter.goSearchActivity()
        }
    }
    override fun fitSystem() {
         SystemFit.fitSystem(this)
    }
}
