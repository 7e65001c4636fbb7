/*
 * Lists service requests with their type, description and submission time, and colours a state
 * label by osStatus. Taps on the evaluate button go to the host's child-click listener. The button
 * is visible only for finished requests that have not been commented on yet.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.OrderService

class OrderServiceAdapter(data: List<OrderService>?) : BaseQuickAdapter<OrderService, BaseViewHolder>(R.layout.item_order_service, data) {
    override fun convert(viewHolder: BaseViewHolder, item: OrderService) {
        // Registering tv_evaluate here is what routes its taps to the listener that the caller
        // sets on the adapter.
        viewHolder.setText(R.id.tv_service_type, item.orderTypeName)
                .setText(R.id.tv_desc, item.osDescription)
                .setText(R.id.tv_time, DateUtils.getDetailDay(item.osCreateTime) + " 提交")
                .addOnClickListener(R.id.tv_evaluate)
        // Status 3 and any other value clear the state label and hide the evaluate button.
        when (item.osStatus) {
            1 -> {
                viewHolder.setTextColor(R.id.tv_state, Color.parseColor("#FF5858"))
                        .setText(R.id.tv_state, "待处理")
                        .setVisible(R.id.tv_evaluate, false)
            }
            2 -> {
                viewHolder.setTextColor(R.id.tv_state, Color.parseColor("#1190FA"))
                        .setText(R.id.tv_state, "处理中")
                        .setVisible(R.id.tv_evaluate, false)
            }
            // For status 4, comment false shows the evaluate button and true hides it, so a
            // request already evaluated offers no second evaluation from this list.
            4 -> {
                viewHolder.setTextColor(R.id.tv_state, Color.parseColor("#38C060"))
                        .setText(R.id.tv_state, "已完成")
                        .setVisible(R.id.tv_evaluate, !item.comment)
            }
            else -> {
                viewHolder.setText(R.id.tv_state, "")
                        .setVisible(R.id.tv_evaluate, false)
            }
        }
    }
}
