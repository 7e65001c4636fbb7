/*
 * Shows a paged list of service orders with four summary counters, filtered by service type and
 * service status. onResume asks the presenter for the first page and the type names, and the
 * presenter answers through loadSuccess, loadMoreSuccess and getTypeSuccess. Each filter button
 * opens the overlay fl_tab with a four-column grid of choices. Tapping a choice stores a pending
 * value in the companion's typeId or status. Confirm copies that value into typeIdSelect or
 * statusSelect and reloads, reset clears it, and an empty string means no filter.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ServiceDestPresenter
import com.belraren.modelmain.ui.adapter.OrderTypeNameAdapter
import com.belraren.modelmain.ui.adapter.ServiceDestAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.ServiceDestView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderType
import com.syrira.shenhai.mvpbase.model.bean.OrderTypeName
import com.syrira.shenhai.mvpbase.model.bean.ServiceDest
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_service_dest.*

@Route(path = "/needLogin/serviceDest")
class ServiceDestActivity : BaseActivity<ServiceDestPresenter>(), ServiceDestView, View.OnClickListener {

    override fun initPresenter() {
        mPresenter = ServiceDestPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_dest
    }

    private lateinit var adapter: ServiceDestAdapter
    // True while the overlay shows service types, false while it shows statuses; reset and confirm
    // use it to decide which pending and applied pair to change.
    private var isOperateType: Boolean = false
    // Number of the next page to request: set to 2 after a first-page load and raised by one after
    // each extra page.
    private var pageIndex: Int = 0
    private var totalPage: Int = 0
    private var list: ArrayList<ServiceDest> = ArrayList()
    private var stateList: ArrayList<OrderType> = ArrayList()
    private var typeList: ArrayList<OrderType> = ArrayList()
    // Filters sent to the presenter, where "" means unfiltered; resetTab compares them with "" to
    // decide whether a tab stays highlighted.
    private var typeIdSelect: Any = ""
    private var statusSelect: Any = ""


    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "服务工作台"
        iv_back.setOnClickListener(this)
        tv_order_handling.setOnClickListener(this)
        tv_order_handling.setOnClickListener(this)
        tv_order_finished.setOnClickListener(this)
        fl_tab.setOnClickListener(this)
        tv_tab_reset.setOnClickListener(this)
        tv_tab_ack.setOnClickListener(this)

        // Fixed status choices with ids 1 to 4; the confirm branch matches the pending status
        // against these ids to pick the tab label.
        stateList.add(OrderType(1, "待处理"))
        stateList.add(OrderType(2, "处理中"))
        stateList.add(OrderType(3, "待确认"))
        stateList.add(OrderType(4, "已完成"))
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
                R.color.holo_red_light, R.color.holo_green_light)
        // Pull-to-refresh reloads from the first page with whatever filters are currently applied.
        swipe_refresh.setOnRefreshListener { mPresenter.loadData(typeIdSelect, statusSelect) }
        adapter = ServiceDestAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无服务信息", R.drawable.order_empty)
        adapter.setOnLoadMoreListener({
            Log.e("Dev", "pageIndex:" + pageIndex + ",totalPage:" + totalPage)
            // With totalPage 3, the first load sets pageIndex to 2. Page 2 loads and pageIndex
            // becomes 3, then page 3 loads and it becomes 4. On the next trigger 4 > 3, so loading
            // ends.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(typeIdSelect, statusSelect, pageIndex)
            }

        }, rv_list)
        // Looks the order up in list by position, so list must stay in step with the rows shown.
        adapter.setOnItemClickListener { adapter, view, i ->
            ARouterCenter.goServiceDestDetailActivity(list[i].osId)
        }
        rv_list.adapter = adapter
    }


    // Runs every time the screen returns to the foreground, so coming back from a detail screen
    // reloads page one with the current filters.
    override fun onResume() {
        super.onResume()
        mPresenter.loadData(typeIdSelect, statusSelect)
        mPresenter.getOrderTypeNameList()
    }


    override fun loadSuccess(data: ServiceDestData) {
        rv_list.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
        totalPage = data.Pages
        // Page one has just arrived, so the next load-more asks for page 2.
        pageIndex = 2
        tv_handling.text = data.notDealOrders.toString()
        tv_overdue_unresolved.text = data.confirmNowOrders.toString()
        tv_handle_week.text = data.overdueNowOrders.toString()
        tv_handle_month.text = data.longTimeDealOrders.toString()
        // Clears and refills the same list object instead of replacing it, so the click handler
        // and adapter keep referring to one list.
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ServiceDestData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    override fun getTypeSuccess(data: OrderTypeName) {
        // The type grid is built from typeList each time its button is tapped, so a later tap
        // shows the refreshed names.
        typeList.clear()
        typeList.addAll(data.list)
    }


    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    // Calls resetTab first, which unhighlights any tab without an applied filter, then sets the
    // chosen tab's highlight to isSelect.
    private fun selectTab(isType: Boolean, isSelect: Boolean) {
        resetTab()
        if (isType) {
            if (isSelect) {
                tv_order_finished.isSelected = true
                iv_2.isSelected = true
            } else {
                tv_order_finished.isSelected = false
                iv_2.isSelected = false
            }

        } else {
            if (isSelect) {
                tv_order_handling.isSelected = true
                iv_1.isSelected = true
            } else {
                tv_order_handling.isSelected = false
                iv_1.isSelected = false
            }
        }
    }

    // Resets only the tabs whose applied filter is empty; a tab with an applied filter keeps its
    // highlight and the label chosen on confirm.
    private fun resetTab() {
        if ("" == typeIdSelect) {
            tv_order_finished.isSelected = false
            iv_2.isSelected = false
            tv_order_finished.text = "服务类型"
        }
        if ("" == statusSelect) {
            tv_order_handling.isSelected = false
            iv_1.isSelected = false
            tv_order_handling.text = "服务状态"
        }

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_order_handling -> {
                isOperateType = false
                selectTab(false, true)
                fl_tab.visibility = View.VISIBLE
                // A new grid adapter is built on every tap; its second argument is false here for
                // statuses and true below for types.
                val manager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                val adapter = OrderTypeNameAdapter(stateList, false)
                // The lambda's adapter parameter shadows the outer one. It records the tapped
                // status as pending and redraws the grid, without changing the applied filter.
                adapter.setOnItemClickListener { adapter, view, i ->
                    status = stateList[i].orderTypeId
                    adapter.notifyDataSetChanged()
                }
                rv_tab.layoutManager = manager
                rv_tab.adapter = adapter
            }
            R.id.tv_order_finished -> {
                isOperateType = true
                selectTab(true, true)
                fl_tab.visibility = View.VISIBLE
                val manager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                val adapter = OrderTypeNameAdapter(typeList, true)
                adapter.setOnItemClickListener { adapter, view, i ->
                    typeId = typeList[i].orderTypeId
                    adapter.notifyDataSetChanged()

                }
                rv_tab.layoutManager = manager
                rv_tab.adapter = adapter
            }
            // Clears both the pending and the applied value, but only for the kind shown in the
            // overlay, then hides the overlay and reloads.
            R.id.tv_tab_reset -> {
                if (isOperateType) {
                    typeId = ""
                    typeIdSelect = ""
                } else {
                    status = ""
                    statusSelect = ""
                }
                resetTab()
                fl_tab.visibility = View.GONE
                mPresenter.loadData(typeIdSelect, statusSelect)
            }
            // Applies the pending choice only if one exists. With no pending choice the applied
            // filter is left as it was, but the list still reloads.
            R.id.tv_tab_ack -> {
                if (isOperateType) {
                    if ("" != typeId) {
                        typeIdSelect = typeId
                        for (type in typeList) {
                            if (type.orderTypeId == typeId) {
                                tv_order_finished.text = type.orderTypeName
                            }
                        }
                    }
                } else {
                    if ("" != status) {
                        statusSelect = status
                        for (type in stateList) {
                            if (type.orderTypeId == status) {
                                tv_order_handling.text = type.orderTypeName
                            }
                        }
                    }
                }
                // After a confirm with a choice, the applied value is non-empty, so this leaves
                // that tab highlighted with its new label.
                resetTab()
                fl_tab.visibility = View.GONE
                mPresenter.loadData(typeIdSelect, statusSelect)
            }
            // Tapping the overlay backdrop closes it without applying anything. The pending value
            // stays in the companion object.
            R.id.fl_tab -> {
                fl_tab.visibility = View.GONE
                resetTab()
            }
        }
    }

    // Companion fields are shared by every instance of this activity, so a pending choice survives
    // the screen being closed and reopened.
    companion object {
        // Pending tab choices, applied to the filters when confirmed
        var typeId: Any = ""
        var status: Any = ""
    }

}
