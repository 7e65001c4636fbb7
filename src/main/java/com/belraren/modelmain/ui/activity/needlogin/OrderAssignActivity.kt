/*
 * Assigns a work order to staff of a department. It reads the order id and department id from the
 * launching intent, and the presenter loads the candidate staff into a list that the adapter
 * shares. On confirm, rows whose isChecked is true are gathered into id/name pairs and sent with
 * the order id. An empty selection is refused. Success shows a toast and closes the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.OrderAssignPresenter
import com.belraren.modelmain.ui.adapter.OrderAssignAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.OrderAssignView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonCheckedData
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_order_assign.*

@Route(path = "/needLogin/orderAssign")
class OrderAssignActivity : BaseActivity<OrderAssignPresenter>(), OrderAssignView {

    // Taken from the "odId" extra, which defaults to 0 when absent. It is used for both the staff
    // load and the assignment request.
    private var odId = 0
    private var odDepartmentId = 0
    private lateinit var adapter: OrderAssignAdapter
    // Shared with the adapter and scanned directly on confirm to read each row's checked flag.
    private var list = arrayListOf<DepartmentPersonData>()

    override fun initPresenter() {
        mPresenter = OrderAssignPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_assign

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "工单指派"
        iv_back.setOnClickListener {
            finish()
        }
        odId = intent.getIntExtra("odId", 0)
        odDepartmentId = intent.getIntExtra("odDepartmentId", 0)

        adapter = OrderAssignAdapter(list)
        adapter.setEmptyView(
            ParkUtils.getEmptyView(
                mContext,
                "当前暂无物业处理人员可指派", R.drawable.order_empty
            )
        )
        rv_list.adapter = adapter

        // The staff load runs once, here, not again on resume.
        mPresenter.loadData(odId, odDepartmentId)

        tv_ack.setOnClickListener {
            // For example, with three staff and only the second checked, this ends up holding one
            // entry with that person's id and name.
            val checkedList = arrayListOf<DepartmentPersonCheckedData>()
            for (data in list) {
                if (data.isChecked) {
                    checkedList.add(DepartmentPersonCheckedData(data.depStaffUserId, data.depStaffName))
                }
            }
            // Nothing is sent to the presenter when no one is selected.
            if (checkedList.isEmpty()) {
                "请先进行选择！".toast()
                return@setOnClickListener
            }
            mPresenter.addDistributeOrder(odId, checkedList)
        }
    }

    override fun loadSuccess(data: List<DepartmentPersonData>) {
        rv_list.visibility = View.VISIBLE
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
    }

    override fun addDistributeOrderSuccess() {
        "指派成功！".toast()
        // Closes the screen only after the presenter reports success.
        finish()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
