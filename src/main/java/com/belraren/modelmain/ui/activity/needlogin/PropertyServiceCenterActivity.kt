/*
 * Shows a paginated list of property service orders with pull-to-refresh, load-more, and links to
 * order detail, comment and new-request screens. A full load runs on every resume and on each
 * pull-to-refresh, and it resets paging state in loadSuccess. The adapter's load-more listener
 * then asks the presenter for further pages until pageIndex passes totalPage. Each page that
 * arrives is appended by loadMoreSuccess.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.PropertyServiceCenterPresenter
import com.belraren.modelmain.ui.adapter.OrderServiceAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.PropertyServiceCenterView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderService
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_property_service_center.*

@Route(path = "/needLogin/propertyServiceCenter")
class PropertyServiceCenterActivity :PropertyServiceCenterView, BaseActivity<PropertyServiceCenterPresenter>(){
    // Holds the next page number to request. It is set to 2 after the first page loads and goes up
    // by one after each appended page.
    private var pageIndex: Int = 0
    // Taken from data.total on every full load and compared with pageIndex to decide when
    // load-more ends.
    private var totalPage: Int = 0
    private var list: ArrayList<OrderService> = arrayListOf()
    private lateinit var adapter: OrderServiceAdapter

    override fun initPresenter() {
        mPresenter = PropertyServiceCenterPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_property_service_center

    override fun initData() {
        tv_title.text = "物业服务中心"
        iv_back.setOnClickListener { finish() }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light,
            R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        adapter = OrderServiceAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext,"暂无物业服务信息\n点击下方按钮快速申请",R.drawable.ic_order_service_empty)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // With total 3, the first load sets pageIndex to 2, so pages 2 and 3 are requested.
            // pageIndex then becomes 4, which is greater than 3, so loadMoreEnd is called.
            if(pageIndex > totalPage){
                adapter.loadMoreEnd()
            }else{
                mPresenter.loadMoreData(pageIndex)
            }
        },rv_list)
        // Item and child clicks look up the order id by position in list.
        adapter.setOnItemClickListener { _, _, i ->
            ARouterCenter.goOrderServiceDetailActivity(list[i].osId)
        }
        adapter.setOnItemChildClickListener { _, _, i ->
            ARouterCenter.goOrderServiceCommentActivity(list[i].osId)
        }
        rv_list.adapter = adapter
        tv_service_request.setOnClickListener { ARouter.getInstance().build("/needLogin/orderServiceType").navigation()  }
    }

    override fun onResume() {
        super.onResume()
        // Reloads whenever the screen comes back into view, so paging restarts from the first
        // page.
        mPresenter.loadData()
    }

    override fun loadSuccess(data: OrderServiceData) {
        rv_list.visibility = View.VISIBLE
        // Stops the refresh spinner that a pull-to-refresh started.
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: OrderServiceData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
