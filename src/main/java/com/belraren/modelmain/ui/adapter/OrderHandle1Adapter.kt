/*
 * Binds each OrderHandle1 into the same item_order_handle1 row that OrderHandle0Adapter uses. The
 * dispatch time comes from odCreateTime, and the state badge's text and background shape follow
 * odStatus.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle1

class OrderHandle1Adapter(data: MutableList<OrderHandle1>?) :
    BaseQuickAdapter<OrderHandle1, BaseViewHolder>(R.layout.item_order_handle1, data) {

    override fun convert(viewHolder: BaseViewHolder, item: OrderHandle1) {
        viewHolder.setText(
            R.id.tv_name,
            if (item.osCompanyName.isNotEmpty()) item.osCompanyName else "无企业名称"
        )
            .setText(R.id.tv_des, item.osDescription)
            .setText(R.id.tv_time, DateUtils.getDetailDay(item.odCreateTime)+" 派发")

        // Statuses 1 to 4 map to pending, in progress, awaiting confirmation and finished, each
        // with its own background shape. Any other value sets nothing, so the badge keeps the text
        // and background a recycled row last had.
        when(item.odStatus){
            1->{
                viewHolder.setText(R.id.tv_state, "待处理")
                    .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_unhandle)
            }2->{
                viewHolder.setText(R.id.tv_state, "处理中")
                    .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_handling)
            }3->{
                viewHolder.setText(R.id.tv_state, "待确认")
                    .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_wait_ack)
            }4->{
                viewHolder.setText(R.id.tv_state, "已完成")
                    .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_finished)
            }
        }
    }
}
