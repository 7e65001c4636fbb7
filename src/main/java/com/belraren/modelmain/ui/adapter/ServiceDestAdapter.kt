/*
 * Shows one ServiceDest per item_order_handle1 row: its type name, its description and its
 * creation time formatted by DateUtils.getDetailDay with " 提交" appended, plus a status badge and a
 * submit-source label picked from numeric codes.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ServiceDest

class ServiceDestAdapter(data: List<ServiceDest>?) : BaseQuickAdapter<ServiceDest, BaseViewHolder>(R.layout.item_order_handle1, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ServiceDest) {
        viewHolder.setText(R.id.tv_name, item.osTypeName)
                .setText(R.id.tv_des, item.osDescription)
                .setText(R.id.tv_time, DateUtils.getDetailDay(item.osCreateTime) + " 提交")
                .setVisible(R.id.tv_submit_method, true)
        // osStatus 1 to 4 maps to a label and a badge drawable, e.g. 3 shows 待确认 on
        // shape_order_wait_ack; any other value sets nothing, so the recycled view keeps what it
        // last showed.
        when (item.osStatus) {
            1 -> viewHolder.setText(R.id.tv_state, "待处理").setBackgroundRes(R.id.tv_state, R.drawable.shape_order_unhandle)
            2 -> viewHolder.setText(R.id.tv_state, "处理中").setBackgroundRes(R.id.tv_state, R.drawable.shape_order_handling)
            3 -> viewHolder.setText(R.id.tv_state, "待确认").setBackgroundRes(R.id.tv_state, R.drawable.shape_order_wait_ack)
            4 -> viewHolder.setText(R.id.tv_state, "已完成").setBackgroundRes(R.id.tv_state, R.drawable.shape_order_finished)
        }
        // tv_submit_method is made visible above for every row; an osOrigin other than 1 or 2
        // leaves its text unchanged.
        when (item.osOrigin) {
            1 -> viewHolder.setText(R.id.tv_submit_method, "微信提交")//来源：1-微信提交，2-后台添加
            2 -> viewHolder.setText(R.id.tv_submit_method, "后台添加")
        }
    }
}
