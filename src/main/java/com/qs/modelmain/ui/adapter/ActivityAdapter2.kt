/*
 * Binds one ActivityBean to an item_activity row: cover image, title, start time, address and
 * organiser, then styles the sign-up button and the status badge. Defaults are set first, and
 * special values overwrite them afterwards, so the override checks must stay after the initial
 * setText chain.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class ActivityAdapter2(data: MutableList<ActivityBean>?) : BaseQuickAdapter<ActivityBean, BaseViewHolder>(R.layout.item_activity, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ActivityBean) {
        GlideImageLoader.loadShapeImage(mContext,item.parkActivityCoverAddr,viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_title,item.parkActivityName)
            .setText(R.id.tv_time,DateUtils.getYearMonthDayHourMinute(item.parkActivityStartTime))
            .setText(R.id.tv_address,item.parkActivityAddress)

        // A start time of 0 replaces the date text set above with "长期".
        if (item.parkActivityStartTime==0L){
            viewHolder.setText(R.id.tv_time,"长期")
        }

        // An empty address replaces the text set above with "线上".
        if (item.parkActivityAddress==""){
            viewHolder.setText(R.id.tv_address,"线上")
        }

        var parkActivityOrganiser = item.parkActivityOrganiser

        // Each comma becomes a line break so every organiser sits on its own line, e.g. "A,B"
        // shows as "A" over "B".
        if (parkActivityOrganiser.contains(",")){
            parkActivityOrganiser = parkActivityOrganiser.replace(",","\n")
        }

        viewHolder.setText(R.id.tv_unit, parkActivityOrganiser)

        val btnSign = viewHolder.getView<Button>(R.id.btn_sign)
        //报名状态
        when (item.enterState) {
            1 -> {
                btnSign.setBackgroundResource(R.drawable.shape_blue_14)
                btnSign.text = "报名"
            }
            3 -> {
                btnSign.setBackgroundResource(R.drawable.shape_grey_14)
                btnSign.text = "已报名"
            }
            else -> {
                btnSign.setBackgroundResource(R.drawable.shape_grey_14)
                btnSign.text = "报名"
            }
        }

        val tvState = viewHolder.getView<TextView>(R.id.tv_state)
        // mutate() gives this view its own drawable state, so setColor does not recolour other
        // rows built from the same background resource; the background must be a GradientDrawable
        // or the cast throws.
        val drawable = tvState.background.mutate() as GradientDrawable
        //活动状态
        when (item.parkActivityState) {
            1 -> {
                tvState.text = "预热中"
                drawable.setColor(mContext.resources.getColor(R.color.color_b1))
            }
            2 -> {
                tvState.text = "报名中"
                drawable.setColor(mContext.resources.getColor(R.color.color_ff))
            }
            3 -> {
                tvState.text = "进行中"
                drawable.setColor(mContext.resources.getColor(R.color.color_3f))
            }
            4 -> {
                tvState.text = "已结束"
                drawable.setColor(mContext.resources.getColor(R.color.color_91))
            }
        }

    }
}
