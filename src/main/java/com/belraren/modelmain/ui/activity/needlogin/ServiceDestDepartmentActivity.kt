/*
 * Lets the user split one service order across several departments and submit that assignment.
 * initData reads the order id from the intent and the creator name from the stored user JSON,
 * binds the adapter and asks the presenter for the department names. getNamesSuccess saves those
 * names in the shared list and adds the first empty row. Each add-more click appends a row whose
 * choices leave out departments already picked in other rows. The assign click checks that every
 * row has a department picked before sending the whole OrderDepartmentData. The adapter holds the
 * same orderDepartments list, so appending to it and calling notifyDataSetChanged shows the new
 * row.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.ServiceDestDepartmentPresenter
import com.belraren.modelmain.ui.adapter.ServiceDestDepartmentAdapter
import com.belraren.modelmain.view.ServiceDestDepartmentView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.DepartmentName
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData
import com.syrira.shenhai.mvpbase.model.bean.OrderDepartment
import com.syrira.shenhai.mvpbase.model.bean.OrderDepartmentData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_service_dest_department.*

/**
 * 服务分拨界面
 */
@Route(path = "/needLogin/serviceDestDepartment")
class ServiceDestDepartmentActivity : BaseActivity<ServiceDestDepartmentPresenter>(), ServiceDestDepartmentView {

    companion object {
        /**
         * Lives in the companion object, so it is shared across instances and outlasts a single
         * screen; initData empties it and getNamesSuccess refills it with the full department
         * list, which add-more uses as the source to filter.
         */
        val mDepartmentList = ArrayList<DepartmentName>()
    }

    private lateinit var adapter: ServiceDestDepartmentAdapter
    private var osId = 0
    private val mOrderDepartmentData = OrderDepartmentData()

    override fun initPresenter() {
        mPresenter = ServiceDestDepartmentPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_service_dest_department

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "服务处理结果"
        iv_back.setOnClickListener { finish() }
        osId = intent.getIntExtra("osId", 0)
        // An empty stored string gives an empty creator name; otherwise the JSON is parsed as
        // UseInfoBean and the user name is taken.
        val saleId = if (mContext.getSharedPref().userInfo != "") {
            Gson().fromJson(mContext.getSharedPref().userInfo, UseInfoBean::class.java).user.userName
        } else {
            ""
        }
        mOrderDepartmentData.orderServiceId = osId.toString()
        mOrderDepartmentData.odCreateName = saleId
        // The adapter gets the same list object that is later submitted, so rows added here are
        // also what addOrderDepartment sends.
        adapter = ServiceDestDepartmentAdapter(mOrderDepartmentData.orderDepartments)
        rv_list.adapter = adapter
        // Emptying it before the request means an add-more click made before the response offers
        // no leftover departments from an earlier screen.
        mDepartmentList.clear()
        mPresenter.getApiDepartmentNameList(osId)
        tv_add_more.setOnClickListener {// 不能重复添加已选择过的部门
            val tempList = ArrayList<DepartmentName>()
            tempList.addAll(mDepartmentList)
            // For each existing row, the department it picked is removed from the candidates; with
            // A, B, C loaded and rows holding A and 0, A is removed, no entry matches 0, and B and
            // C remain.
            mOrderDepartmentData.orderDepartments.forEach { dest_department ->
                var chooseDepartmentPosition = -1
                tempList.forEachIndexed { tempPos, it ->
                    if (dest_department.odDepartmentId == it.depId) {
                        chooseDepartmentPosition = tempPos
                    }
                }
                if (chooseDepartmentPosition != -1) {
                    tempList.removeAt(chooseDepartmentPosition)
                }
            }
            val orderDepartment = OrderDepartment();
            orderDepartment.departmentList.addAll(tempList)
            orderDepartment.odPriority = 1
            mOrderDepartmentData.orderDepartments.add(orderDepartment)
            adapter.notifyDataSetChanged()
        }
        tv_assign.setOnClickListener {
            mOrderDepartmentData.orderDepartments.forEach { dest_department ->
                if (dest_department.odDepartmentId == 0) {
                    "请先完善信息".toast()
                    return@setOnClickListener
                }
            }
            mPresenter.addOrderDepartment(mOrderDepartmentData)
        }
    }


    /**
     * 分拨单成功
     */
    override fun addOrderDepartmentSuccess() {
        "指派成功！".toast()
        finish()
    }

    // Presenter callback for the department request; the names become both the shared filter
    // source and the choices of one default row with priority 1.
    override fun getNamesSuccess(data: DepartmentNameData) {//默认添加一个分拨部门
        rv_list.visibility = View.VISIBLE
        val orderDepartment = OrderDepartment();
        mDepartmentList.clear()
        mDepartmentList.addAll(data.departmentList)
        orderDepartment.departmentList.addAll(data.departmentList)
        orderDepartment.odPriority = 1
        mOrderDepartmentData.orderDepartments.add(orderDepartment)
        adapter.notifyDataSetChanged()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
