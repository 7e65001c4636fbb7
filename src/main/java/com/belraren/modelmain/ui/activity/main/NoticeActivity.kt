/*
 * Shows a paged list of park notices with pull-to-refresh and load-more. initData wires the views
 * and asks the presenter for the first page. The presenter answers through loadSuccess, which
 * replaces the list, or through loadMoreNoticeSuccess, which appends a page. pageIndex and
 * totalPage are shared by these callbacks and the load-more listener to decide when paging stops.
 */
package com.belraren.modelmain.ui.activity.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.NoticePresenter
import com.belraren.modelmain.ui.adapter.NoticeAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.NoticeView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.Notice
import com.syrira.shenhai.mvpbase.model.bean.NoticeData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_notice.*

@Route(path = "/main/notice")
class NoticeActivity : BaseActivity<NoticePresenter>(), NoticeView {
    private lateinit var adapter: NoticeAdapter
    private val list = ArrayList<Notice>()
    // Next page number to request. It is set to 2 after each full reload, so page 1 is taken to be
    // what loadData returned.
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = NoticePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice
    }

    override fun initData() {
        tv_title.text = "园区公告"
        iv_back.setOnClickListener {
            this@NoticeActivity.finish()
        }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
                R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener({
            mPresenter.loadData(10)
        })

        adapter = NoticeAdapter(list)
        adapter.setHeaderView(ParkUtils.getWhiteHead(mContext))
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂时还没有园区公告哦~"))
        adapter.setOnLoadMoreListener({
            // Paging stops once pageIndex passes the page count. With pages = 3, requests go out
            // for pages 2 and 3, then pageIndex becomes 4 and loading ends.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.getMoreNotice(pageIndex, 10)
            }
        }, rv_list)

        // Opens the notice detail page by appending the clicked notice's parkNoticeId to the H5
        // detail URL.
        adapter.setOnItemClickListener { adapter, view, position ->
            ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext,"noticeDetail")
                    +"&parkNoticeId="+list[position].parkNoticeId)
        }

        rv_list.adapter = adapter
        mPresenter.loadData(10)
    }

    override fun loadSuccess(data: NoticeData) {
        swipe_refresh.isRefreshing = false
        totalPage = data.pages
        pageIndex = 2
        list.clear()
        list.addAll(data.partList)
        adapter.setNewData(list)
    }

    override fun loadMoreNoticeSuccess(data: NoticeData) {
        pageIndex++
        adapter.addData(data.partList)
        adapter.loadMoreComplete()
    }

    // Any failure ends the refresh spinner and marks load-more as failed, whichever request it
    // came from.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
        adapter.loadMoreFail()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
