/*
 * Shows a paged list of work orders with two tabs, in progress (status 1) and finished (status 2),
 * plus summary counts. The selected tab, held only in the tabs' isSelected flags, decides which
 * status every refresh, resume and load-more asks the presenter for. The presenter answers through
 * loadSuccess, which replaces the list and resets paging, and loadMoreSuccess, which appends one
 * page. The adapter is built on the same list instance, so item clicks read the order id from it.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.OrderHandle0Presenter
import com.belraren.modelmain.ui.adapter.OrderHandle0Adapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.OrderHandle0View
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle0
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle0Data
import com.syrira.shenhai.mvpbase.utils.SystemFit

import kotlinx.android.synthetic.main.activity_order_handle0.*

/**
 * 工单处理
 */
@Route(path = "/needLogin/orderHandle0")
class OrderHandle0Activity : BaseActivity<OrderHandle0Presenter>(), OrderHandle0View, View.OnClickListener {
    // Backing list handed to the adapter; loadSuccess clears and refills it in place, so click
    // positions stay aligned with what is shown.
    private var list = ArrayList<OrderHandle0>()
    private lateinit var adapter: OrderHandle0Adapter
    // Next page number for load-more: set to 2 after a first-page load and raised by one after
    // each appended page.
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = OrderHandle0Presenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_order_handle0

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "工单处理"
        iv_back.setOnClickListener(this)
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            if (tv_order_handling.isSelected) {
                mPresenter.loadData(1)
            } else if (tv_order_finished.isSelected) {
                mPresenter.loadData(2)
            }
        }

        adapter = OrderHandle0Adapter(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无工单信息", R.drawable.order_empty))
        adapter.setOnLoadMoreListener({
            // Paging stops once pageIndex passes totalPage; with total 3, pages 2 and 3 are
            // fetched, then pageIndex 4 ends loading.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                if (tv_order_handling.isSelected) {
                    mPresenter.loadMoreData(1, pageIndex)
                } else if (tv_order_finished.isSelected) {
                    mPresenter.loadMoreData(2, pageIndex)
                }
            }
        }, rv_list)

        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goOrderHandleDetail0Activity(list[position].opId)
        }
        rv_list.adapter = adapter

        // Preselecting this tab lets onResume find a selected tab and load status 1; if neither
        // tab were selected, neither branch would run and nothing would load.
        tv_order_handling.isSelected = true
        tv_order_handling.setOnClickListener(this)
        tv_order_finished.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the detail screen reloads the current tab from
        // its first page.
        if (tv_order_handling.isSelected) {
            selectTab(tv_order_handling, tv_order_finished)
        } else if (tv_order_finished.isSelected) {
            selectTab(tv_order_finished, tv_order_handling)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_order_handling -> {
                selectTab(tv_order_handling, tv_order_finished)
                swipe_refresh.visibility = View.VISIBLE
            }
            R.id.tv_order_finished -> {
                selectTab(tv_order_finished, tv_order_handling)
                swipe_refresh.visibility = View.VISIBLE
            }
        }
    }

    override fun loadSuccess(data: OrderHandle0Data) {
        rv_list.visibility = View.VISIBLE
        // Stops the pull-to-refresh spinner whether the load came from a swipe, a tab click or a
        // resume.
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        // This response holds page 1, so the next load-more asks for page 2.
        pageIndex = 2

        tv_handling.text = data.oders.toString()
        tv_overdue_unresolved.text = data.expiredNum.toString()
        tv_handle_week.text = data.weekFinish.toString()
        tv_handle_month.text = data.monthFinish.toString()

        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: OrderHandle0Data) {
        // pageIndex moves on only after a page arrives, so if a page load fails the next attempt
        // asks for that same page.
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    // Marks textView1 as selected, shows its indicator, and loads that status from page 1;
    // clicking the tab that is already selected reloads it too.
    private fun selectTab(textView1: TextView, textView2: TextView) {
        textView1.isSelected = true
        textView2.isSelected = false
        when (textView1.id) {
            R.id.tv_order_handling -> {
                v_1.visibility = View.VISIBLE
                v_2.visibility = View.INVISIBLE
                mPresenter.loadData(1)
            }
            R.id.tv_order_finished -> {
                v_1.visibility = View.INVISIBLE
                v_2.visibility = View.VISIBLE
                mPresenter.loadData(2)
            }
        }
    }


    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
