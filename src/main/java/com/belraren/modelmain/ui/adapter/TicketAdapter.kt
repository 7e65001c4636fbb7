/*
 * Binds parking tickets into rows that show the name, a start~end date range, the phone number the
 * ticket is limited to, and the days remaining. The type fixed at construction picks the card
 * background and whether the use button and the remaining-days text appear. Every row in one
 * adapter instance is therefore styled the same way.
 */
package com.belraren.modelmain.ui.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ParkTicket

/**
 * 功能：    停车券Adapter
 */
class TicketAdapter(data: List<ParkTicket>?, val type: Int) : BaseQuickAdapter<ParkTicket, BaseViewHolder>(R.layout.item_ticket, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ParkTicket) {
        // DateUtils.getYearMonthDay formats both dates, which are joined with "~".
        // addOnClickListener on btn_use sends taps on the button to the adapter's item-child click
        // listener, not to the row click.
        viewHolder.setText(R.id.tv_name, item.parkTicketName)
                .setText(R.id.tv_time, DateUtils.getYearMonthDay(item.parkTicketStartTime) + "~" + DateUtils.getYearMonthDay(item.parkTicketEndTime))
                .setText(R.id.tv_user, "限手机号为${item.userPhone}的用户使用")
                .setText(R.id.tv_rest_time, "剩余${item.remindDay}日")
                .addOnClickListener(R.id.btn_use)
        val layout = viewHolder.getView<ConstraintLayout>(R.id.layout)
        val btnUse = viewHolder.getView<TextView>(R.id.btn_use)
        val tvRest = viewHolder.getView<TextView>(R.id.tv_rest_time)
        // Type 1 shows both the button and the days left. Types 2 and 3 differ only in background,
        // and both hide these views with GONE. Any other value changes none of these three views.
        when (type) {
            //未使用
            1 -> {
                layout.setBackgroundResource(R.drawable.bg_ticket_normal)
                btnUse.visibility = View.VISIBLE
                tvRest.visibility = View.VISIBLE
            }
            //已使用
            2 -> {
                layout.setBackgroundResource(R.drawable.bg_ticket_use)
                btnUse.visibility = View.GONE
                tvRest.visibility = View.GONE
            }
            //已过期
            3 -> {
                layout.setBackgroundResource(R.drawable.bg_ticket_overtime)
                btnUse.visibility = View.GONE
                tvRest.visibility = View.GONE
            }
        }
    }
}
