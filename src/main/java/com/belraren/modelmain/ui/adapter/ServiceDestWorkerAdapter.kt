/*
 * Binds one handling person of a work order into a nested row. The row shows the person's name, a
 * status label whose text, background and time source depend on opStatus, and a phone icon that
 * calls opDealUserPhone. ServiceDestResultAdapter creates one of these for each dispatch record
 * with a non-empty orderPersonList.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.OrderPerson
import com.syrira.shenhai.mvpbase.utils.BaseUtils

/**
 * 功能：    处理人Adapter
 */
class ServiceDestWorkerAdapter(data: List<OrderPerson>) : BaseQuickAdapter<OrderPerson, BaseViewHolder>(R.layout.item_service_dest_worker, data) {
    override fun convert(viewHolder: BaseViewHolder, item: OrderPerson) {
        viewHolder.setText(R.id.tv_operator_name, item.opDealUserName)

        // Status 1 shows the dispatch time from opCreateTime, and status 2 shows the finish time
        // from opFinishTime. Any other value leaves the label and time as the recycled row last
        // had them.
        when (item.opStatus) {
            1 -> {
                viewHolder.setText(R.id.tv_operator_state, "处理中")
                        .setBackgroundRes(R.id.tv_operator_state, R.drawable.shape_order_handling)
                        .setText(R.id.tv_operator_time, "派发时间：${DateUtils.getYearMonthDayHourMinute(item.opCreateTime)}")
            }
            2 -> {
                viewHolder.setText(R.id.tv_operator_state, "已完成")
                        .setBackgroundRes(R.id.tv_operator_state, R.drawable.shape_order_finished)
                        .setText(R.id.tv_operator_time, "完成时间：${DateUtils.getYearMonthDayHourMinute(item.opFinishTime)}")

            }
        }
        // The listener is set again on each bind, so the call uses this row's current person and
        // the adapter's context.
        viewHolder.getView<ImageView>(R.id.iv_operator_phone).setOnClickListener {
            BaseUtils.Call(item.opDealUserPhone, mContext)
        }
    }
}
