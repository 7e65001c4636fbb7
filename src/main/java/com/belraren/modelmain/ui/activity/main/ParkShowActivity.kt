/*
 * Shows a paged list of companies with pull-to-refresh and load-more, fetching data through
 * ParkShowPresenter and receiving results via the ParkShowView callbacks. initData wires the views
 * and adapter, then starts the first load. loadSuccess replaces the list and resets paging.
 * loadMoreSuccess appends a page and advances the page counter. showErrorMsg stops both the
 * refresh spinner and load-more.
 */
package com.belraren.modelmain.ui.activity.main

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ParkShowPresenter
import com.belraren.modelmain.ui.adapter.CompanyShowAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.ParkShowView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_park_show.*

@Route (path = "/main/parkShow")
class ParkShowActivity: BaseActivity<ParkShowPresenter>(),ParkShowView, View.OnClickListener {
    // Next page number to request on load-more. It is 0 until the first successful load, set to 2
    // by loadSuccess, and incremented by each loadMoreSuccess.
    private var pageIndex = 0
    // Page count from the last full load, used as the upper bound for load-more.
    private var totalPage = 0
    private var list: java.util.ArrayList<CompanyShowBean> = ArrayList()
    private lateinit var adapter: CompanyShowAdapter
    override fun initPresenter() {
        mPresenter = ParkShowPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_park_show
    }

    override fun initData() {
        tv_title.text = "企业展示"
        iv_back.setOnClickListener(this)
        iv_search.setOnClickListener(this)
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        // The adapter is built over the same list that loadSuccess clears and refills, and that
        // item clicks index into.
        adapter = CompanyShowAdapter(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext,"暂时还没有对应的公司"))
        adapter.setOnLoadMoreListener({
            // With totalPage 3, refresh sets pageIndex to 2. Pages 2 and 3 load, leaving pageIndex
            // at 4, and 4 > 3 ends load-more.
            if(pageIndex > totalPage){
                adapter.loadMoreEnd()
            }else{
                // Requests the next page with a page size of 10.
                mPresenter.loadMoreData(pageIndex,10)
            }
        },rv_list)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ _, _, position ->
            ARouterCenter.goCompanyDetailActivity(list[position].showId,ApiConfig.getH5Url(mContext,"enterpriseDetails")+"&id="+list[position].showId)
        }
        adapter.openLoadAnimation()
        rv_list.adapter = adapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: CompanyShowData) {
        swipe_refresh.isRefreshing = false
        totalPage = data.pages
        // next page to request when loading more
        pageIndex = 2
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: CompanyShowData) {
        // Advances only on success, so a failed page is requested again on retry.
        pageIndex ++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
        // Also runs when a refresh fails, marking load-more as failed.
        adapter.loadMoreFail()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                finish()
            }
            R.id.iv_search->{
                ARouterCenter.goSearchActivity()
            }
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
