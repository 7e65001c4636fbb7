/*
 * Binds one handling record per row: who handled the order, when it was dispatched, its status,
 * feedback text and attached photos. Photos arrive as one comma-separated string, which is split
 * and shown in a nested three-column grid driven by OrderHandleImgAdapter. Tapping the phone icon
 * dials the row's staff number through BaseUtils.Call.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleEmployee
import com.syrira.shenhai.mvpbase.utils.BaseUtils

/**
 * distribute picks the portrait for every row: 2 shows the manager drawable, and any other value
 * shows the worker drawable.
 */
class OrderHandleResultAdapter(data: List<OrderHandleEmployee>?,val distribute:Int) : BaseQuickAdapter<OrderHandleEmployee, BaseViewHolder>(R.layout.item_order_handle_detail1_result, data) {
    override fun convert(viewHolder: BaseViewHolder, item: OrderHandleEmployee) {
        viewHolder.setImageResource(R.id.iv_operator_portrait, if (distribute == 2) R.drawable.order_manager else R.drawable.order_worker)
                .setText(R.id.tv_operator_name, item.depStaffName)
                .setText(R.id.tv_operator_time, "派发时间：${DateUtils.getYearMonthDayHourMinute(item.opCreateTime)}")
        val callPhone = viewHolder.getView<ImageView>(R.id.iv_operator_phone)
        //  operatorState
        when (item.opStatus) {
            1 -> {
                viewHolder.setText(R.id.tv_operator_state, "处理中")
                        .setBackgroundRes(R.id.tv_operator_state, R.drawable.shape_order_detail_handling)
            }
            2 -> {
                viewHolder.setText(R.id.tv_operator_state, "已完成")
                        .setBackgroundRes(R.id.tv_operator_state, R.drawable.shape_order_detail_finished)
            }
        }
        callPhone.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The number is read from the item this row was bound to, at the moment of the
                // tap.
                val phone = item.depStaffPhone
                BaseUtils.Call(phone,mContext)
            }
        })
        // feedback text
        if (item.opFeedback.isNullOrEmpty()) {
            (viewHolder.getView<View>(R.id.tv_operator_des) as TextView).visibility = View.GONE
        } else {
            // Visibility is set in both branches because rows are recycled, and a row hidden for
            // an earlier item would otherwise stay hidden.
            viewHolder.setVisible(R.id.tv_operator_des, true)
                    .setText(R.id.tv_operator_des, item.opFeedback)
        }
        // order images
        if (item.opImgUsrl.isNullOrEmpty()) {
            (viewHolder.getView<RecyclerView>(R.id.rv_operator_img)).visibility = View.GONE
        } else {
            viewHolder.setVisible(R.id.rv_operator_img, true)
            val rvOperatorImg = viewHolder.getView<RecyclerView>(R.id.rv_operator_img)
            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            // For example, "a.jpg,b.jpg,c.jpg" yields three paths, which fill one row of the
            // three-column grid.
            val orderList: List<String>? = item.opImgUsrl.split(",")
            // A new layout manager and adapter are created on every bind, replacing whatever the
            // recycled row held before.
            val imgAdapter = OrderHandleImgAdapter(orderList)
            rvOperatorImg.layoutManager = layoutManager
            rvOperatorImg.adapter = imgAdapter
        }
    }

}
