/*
 * Shows a paged list of work orders behind five filter tabs, and each tab maps to one presenter
 * argument: "" for all, then 1, 3, 2 and 4. selectTab marks one tab selected, shows its indicator
 * and asks the presenter for the first page. The presenter answers through loadSuccess, which
 * replaces the list and summary counters and sets up paging; loadMoreSuccess appends later pages.
 * Pull-to-refresh and load-more both read which tab isSelected to pick their argument, so the
 * tabs' selected state is the single shared record of the current filter.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.OrderHandle1Presenter
import com.belraren.modelmain.ui.adapter.OrderHandle1Adapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.OrderHandle1View
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle1
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle1Data
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_order_handle1.*

@Route(path = "/needLogin/orderHandle1")
class OrderHandle1Activity : BaseActivity<OrderHandle1Presenter>(), OrderHandle1View, View.OnClickListener {

    // Next page number to request on load-more. loadSuccess sets it to 2, and it goes up by one
    // after each appended page.
    private var pageIndex: Int = 0

    // Taken from data.total; load-more stops once pageIndex passes it.
    private var totalPage: Int = 0

    // Backing list handed to the adapter. Item clicks index into it by position, so it must stay
    // in step with what the adapter shows.
    private var list: ArrayList<OrderHandle1> = ArrayList()

    private lateinit var adapter: OrderHandle1Adapter

    override fun initPresenter() {
        mPresenter = OrderHandle1Presenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_handle1
    }

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "工单处理中心"
        iv_back.setOnClickListener(this)
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        // Reloads the first page for whichever tab is selected. If no tab is selected, no branch
        // matches and no request is made.
        swipe_refresh.setOnRefreshListener {
            when {
                tv_order_all.isSelected -> {
                    mPresenter.loadData("")
                }
                tv_order_unhandle.isSelected -> {
                    mPresenter.loadData(1)
                }
                tv_order_wait_ack.isSelected -> {
                    mPresenter.loadData(3)
                }
                tv_order_handling.isSelected -> {
                    mPresenter.loadData(2)
                }
                tv_order_finished.isSelected -> {
                    mPresenter.loadData(4)
                }
            }
        }
        adapter = OrderHandle1Adapter(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无工单信息", R.drawable.order_empty))
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Example: after the first load pageIndex is 2; with totalPage 3, pages 2 and 3 are
            // requested, pageIndex then reaches 4 > 3, and the next trigger ends load-more.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                // Uses the same tab-to-argument mapping as refresh, so appended pages match the
                // current filter.
                when {
                    tv_order_all.isSelected -> {
                        mPresenter.loadMoreData("", pageIndex)
                    }
                    tv_order_unhandle.isSelected -> {
                        mPresenter.loadMoreData(1, pageIndex)
                    }
                    tv_order_wait_ack.isSelected -> {
                        mPresenter.loadMoreData(3, pageIndex)
                    }
                    tv_order_handling.isSelected -> {
                        mPresenter.loadMoreData(2, pageIndex)
                    }
                    tv_order_finished.isSelected -> {
                        mPresenter.loadMoreData(4, pageIndex)
                    }
                }
            }
        }, rv_list)
        // The position is used directly as an index into list, which relies on list mirroring the
        // adapter's data.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            ARouterCenter.goOrderHandleDetail1Activity(list[position].odId)
        }
        rv_list.adapter = adapter

        // Only the flag is set here. onResume sees it and calls selectTab, which issues the load.
        tv_order_all.isSelected = true
        tv_order_all.setOnClickListener(this)
        tv_order_unhandle.setOnClickListener(this)
        tv_order_wait_ack.setOnClickListener(this)
        tv_order_handling.setOnClickListener(this)
        tv_order_finished.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-selecting the current tab reloads its first page every time the activity resumes.
        // When no tab is selected, nothing happens.
        if (tv_order_all.isSelected) {
            selectTab(tv_order_all, tv_order_unhandle, tv_order_wait_ack, tv_order_handling, tv_order_finished)
        } else if (tv_order_unhandle.isSelected) {
            selectTab(tv_order_unhandle, tv_order_all, tv_order_wait_ack, tv_order_handling, tv_order_finished)
        } else if (tv_order_wait_ack.isSelected) {
            selectTab(tv_order_wait_ack, tv_order_unhandle, tv_order_all, tv_order_handling, tv_order_finished)
        } else if (tv_order_handling.isSelected) {
            selectTab(tv_order_handling, tv_order_unhandle, tv_order_all, tv_order_wait_ack, tv_order_finished)
        } else if (tv_order_finished.isSelected) {
            selectTab(tv_order_finished, tv_order_unhandle, tv_order_all, tv_order_wait_ack, tv_order_handling)
        }
    }

    // A tab click reloads even if that tab was already selected, and it also makes the refresh
    // layout visible.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_order_all -> {
                selectTab(tv_order_all, tv_order_unhandle, tv_order_wait_ack, tv_order_handling, tv_order_finished)
                swipe_refresh.visibility = View.VISIBLE
            }
            R.id.tv_order_unhandle -> {
                selectTab(tv_order_unhandle, tv_order_all, tv_order_wait_ack, tv_order_handling, tv_order_finished)
                swipe_refresh.visibility = View.VISIBLE
            }
            R.id.tv_order_wait_ack -> {
                selectTab(tv_order_wait_ack, tv_order_unhandle, tv_order_all, tv_order_handling, tv_order_finished)
                swipe_refresh.visibility = View.VISIBLE
            }
            R.id.tv_order_handling -> {
                selectTab(tv_order_handling, tv_order_unhandle, tv_order_all, tv_order_wait_ack, tv_order_finished)
                swipe_refresh.visibility = View.VISIBLE
            }
            R.id.tv_order_finished -> {
                selectTab(tv_order_finished, tv_order_unhandle, tv_order_all, tv_order_wait_ack, tv_order_handling)
                swipe_refresh.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 选中某个tab时，更新UI
     *
     * @param textView1 被选中的tab
     */
    private fun selectTab(textView1: TextView, textView2: TextView, textView3: TextView, textView4: TextView, textView5: TextView) {
        // After these steps exactly one of the five tabs is selected. The refresh and load-more
        // branches depend on this to choose one argument.
        textView1.isSelected = true
        textView2.isSelected = false
        textView3.isSelected = false
        textView4.isSelected = false
        textView5.isSelected = false
        // Only the chosen tab's indicator is VISIBLE; INVISIBLE rather than GONE keeps the others'
        // layout space. Each branch then requests the first page with that tab's argument.
        when (textView1.id) {
            R.id.tv_order_all -> {
                v_1.visibility = View.VISIBLE
                v_2.visibility = View.INVISIBLE
                v_3.visibility = View.INVISIBLE
                v_4.visibility = View.INVISIBLE
                v_5.visibility = View.INVISIBLE
                mPresenter.loadData("")
            }
            R.id.tv_order_unhandle -> {
                v_1.visibility = View.INVISIBLE
                v_2.visibility = View.VISIBLE
                v_3.visibility = View.INVISIBLE
                v_4.visibility = View.INVISIBLE
                v_5.visibility = View.INVISIBLE
                mPresenter.loadData(1)
            }
            R.id.tv_order_wait_ack -> {
                v_1.visibility = View.INVISIBLE
                v_2.visibility = View.INVISIBLE
                v_3.visibility = View.VISIBLE
                v_4.visibility = View.INVISIBLE
                v_5.visibility = View.INVISIBLE
                mPresenter.loadData(3)
            }
            R.id.tv_order_handling -> {
                v_1.visibility = View.INVISIBLE
                v_2.visibility = View.INVISIBLE
                v_3.visibility = View.INVISIBLE
                v_4.visibility = View.VISIBLE
                v_5.visibility = View.INVISIBLE
                mPresenter.loadData(2)
            }
            R.id.tv_order_finished -> {
                v_1.visibility = View.INVISIBLE
                v_2.visibility = View.INVISIBLE
                v_3.visibility = View.INVISIBLE
                v_4.visibility = View.INVISIBLE
                v_5.visibility = View.VISIBLE
                mPresenter.loadData(4)
            }
        }
    }

    // Called with the first page for the current tab; it also ends the pull-to-refresh spinner.
    override fun loadSuccess(data: OrderHandle1Data) {
        rv_list.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        // Set to 2 because this reply already holds page 1.
        pageIndex = 2
        tv_handling.text = data.unprocessed.toString()
        tv_overdue_unresolved.text = data.confirmed.toString()
        tv_handle_week.text = data.weekHandle.toString()
        tv_handle_month.text = data.monthHandle.toString()
        // The existing list object is cleared and refilled rather than replaced, because the click
        // listener reads this same instance.
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    // Appends a page after a load-more request and then re-arms load-more. The higher pageIndex is
    // used in the next request or in the stop check.
    override fun loadMoreSuccess(data: OrderHandle1Data) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
