/*
 * Binds each dispatch record of a work order into one row. The row shows the odAdminName text, a
 * status label with its own background, a dispatch or completion time, and a phone icon that
 * places a call. Below that it can show three optional sections: a nested list of handling persons
 * drawn by ServiceDestWorkerAdapter, a feedback text block, and a three-column image grid fed by
 * OrderHandleImgAdapter. Rows are recycled, so each optional section is shown or removed on every
 * bind to clear views left over from an earlier item.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.DS
import com.syrira.shenhai.mvpbase.utils.BaseUtils

/**
 * 功能：    工单详情结果Adapter
 */
class ServiceDestResultAdapter(data: List<DS>) : BaseQuickAdapter<DS, BaseViewHolder>(R.layout.item_service_dest_result, data) {
    /**
     * BaseQuickAdapter calls this for each row it binds. Each nested RecyclerView gets a new
     * adapter built from this item's own lists.
     */
    override fun convert(viewHolder: BaseViewHolder, item: DS) {
        viewHolder.setText(R.id.tv_operator_name_leader, item.odAdminName)
        // Statuses 1 to 3 differ only in label and background, and all three show the dispatch
        // time from odCreateTime. Status 4 shows odUpdateTime instead. Any other value sets none
        // of these three views, so a recycled row keeps whatever they showed before.
        when (item.odStatus) {
            1 -> {
                //待处理
                viewHolder.setText(R.id.tv_operator_state_leader, "待处理")
                        .setBackgroundRes(R.id.tv_operator_state_leader, R.drawable.shape_order_unhandle)
                        .setText(R.id.tv_operator_time_leader, "派发时间：${DateUtils.getYearMonthDayHourMinute(item.odCreateTime)}")
            }
            2 -> {
                //处理中
                viewHolder.setText(R.id.tv_operator_state_leader, "处理中")
                        .setBackgroundRes(R.id.tv_operator_state_leader, R.drawable.shape_order_handling)
                        .setText(R.id.tv_operator_time_leader, "派发时间：${DateUtils.getYearMonthDayHourMinute(item.odCreateTime)}")
            }
            3 -> {
                //待确认
                viewHolder.setText(R.id.tv_operator_state_leader, "待确认")
                        .setBackgroundRes(R.id.tv_operator_state_leader, R.drawable.shape_order_wait_ack)
                        .setText(R.id.tv_operator_time_leader, "派发时间：${DateUtils.getYearMonthDayHourMinute(item.odCreateTime)}")
            }
            4 -> {
                //已完成
                //当公司是否需要确认为是时，则显示已确认；反之则显示已完成。
                if (item.depIsConfirm) {
                    viewHolder.setText(R.id.tv_operator_state_leader, "已确认")
                            .setText(R.id.tv_operator_time_leader, "确认时间：${DateUtils.getYearMonthDayHourMinute(item.odUpdateTime)}")
                } else {
                    viewHolder.setText(R.id.tv_operator_state_leader, "已完成")
                            .setText(R.id.tv_operator_time_leader, "完成时间：${DateUtils.getYearMonthDayHourMinute(item.odUpdateTime)}")
                }
                // This runs after the if/else, so the confirmed and the completed labels share the
                // same finished background.
                viewHolder.setBackgroundRes(R.id.tv_operator_state_leader, R.drawable.shape_order_finished)
            }
        }
        // The listener is replaced on every bind, so a tap dials odAdminPhone of the item now in
        // this row, not of an item bound earlier.
        viewHolder.getView<ImageView>(R.id.iv_operator_phone_leader).setOnClickListener {
            BaseUtils.Call(item.odAdminPhone, mContext)
        }
        if (item.orderPersonList.isNotEmpty()) {
            //处理人得到的数据
            viewHolder.setVisible(R.id.v_line_horizontal, true)
                    .setVisible(R.id.rv_worker, true)
            // A new child adapter on each bind keeps the nested list in step with this item's
            // orderPersonList.
            val serviceDestWorkerAdapter = ServiceDestWorkerAdapter(item.orderPersonList)
            viewHolder.getView<RecyclerView>(R.id.rv_worker).adapter = serviceDestWorkerAdapter
        } else {
            // In this adapter library, setGone(id, false) sets View.GONE, so the divider and the
            // list take no space. The visible branch above uses setVisible instead.
            viewHolder.setGone(R.id.v_line_horizontal, false)
                    .setGone(R.id.rv_worker, false)
        }
        //根据是否有从服务器返回的反馈信息进行视图的隐藏与显示操作
        if (item.odFeedback != null && item.odFeedback.isNotEmpty()) {
            // Null and empty feedback both take the else branch, which removes the divider, the
            // tip label and the text.
            viewHolder.setVisible(R.id.v_line_worker, true)
                    .setVisible(R.id.tv_operator_des_tip, true)
                    .setVisible(R.id.tv_operator_des, true)
                    .setText(R.id.tv_operator_des, item.odFeedback)
        } else {
            viewHolder.setGone(R.id.v_line_worker, false)
                    .setGone(R.id.tv_operator_des_tip, false)
                    .setGone(R.id.tv_operator_des, false)
        }
        //根据是否有从服务器返回的图片地址进行视图的隐藏与显示操作
        if (item.odImgUrl != null && item.odImgUrl.isNotEmpty()) {
            viewHolder.setVisible(R.id.rv_operator_img, true)
            val recyclerView = viewHolder.getView<RecyclerView>(R.id.rv_operator_img)
            // Three columns laid out vertically. A new layout manager is created and assigned on
            // every bind of this row.
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            // URLs are comma-separated. For example, "a,b" gives two entries, and a trailing comma
            // adds an empty third entry that is still passed to OrderHandleImgAdapter.
            val stringUrls = item.odImgUrl.split(",")
            val orderHandleImgAdapter = OrderHandleImgAdapter(stringUrls)
            recyclerView.layoutManager = staggeredGridLayoutManager
            recyclerView.adapter = orderHandleImgAdapter
        } else {
            viewHolder.setGone(R.id.rv_operator_img, false)
        }
    }
}
