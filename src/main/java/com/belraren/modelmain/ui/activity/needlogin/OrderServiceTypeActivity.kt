/*
 * Lists the service types a user can pick and opens the new-order screen for the chosen one.
 * initData sets up a two-column grid whose adapter is built over the activity's own list, then
 * asks the presenter once for the types; loadSuccess refills that same list and hands it back to
 * the adapter.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.support.v7.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.OrderServiceTypePresenter
import com.belraren.modelmain.ui.adapter.OrderServiceTypeAdapter
import com.belraren.modelmain.view.OrderServiceTypeView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceTypeData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_order_service_type.*

@Route(path = "/needLogin/orderServiceType")
class OrderServiceTypeActivity : BaseActivity<OrderServiceTypePresenter>(), OrderServiceTypeView {

    // Shared with the adapter and indexed by position in the click handler, so it must keep the
    // same order as the displayed items.
    private var list = mutableListOf<OrderServiceTypeData>()
    private lateinit var adapter : OrderServiceTypeAdapter

    override fun initPresenter() {
        mPresenter = OrderServiceTypePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_service_type

    override fun initData() {
        tv_title.text = "服务类型选择"
        iv_back.setOnClickListener {
            finish()
        }
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = OrderServiceTypeAdapter(list)

        adapter.setOnItemClickListener { adapter, view, position ->
            //服务类型名称，服务类型ID
            ARouterCenter.goAddOrderServiceActivity(list[position].orderTypeName,list[position].orderTypeId)
        }

        rv_list.layoutManager = layoutManager
        rv_list.adapter = adapter

        mPresenter.loadData()
    }

    // Clearing then adding keeps the one list instance the click handler reads, so a reload
    // replaces entries rather than appending them.
    override fun loadSuccess(data: List<OrderServiceTypeData>) {
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
