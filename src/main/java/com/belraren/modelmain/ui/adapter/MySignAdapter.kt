/*
 * Binds each EnterActivity into an item_activity row for an activity the user has signed up for.
 * It loads the cover image, fills in the title, time, address and organiser, and colours a state
 * badge. The sign button always reads "已报名" on a grey background.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.EnterActivity
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class MySignAdapter(data: MutableList<EnterActivity>?) :
    BaseQuickAdapter<EnterActivity, BaseViewHolder>(R.layout.item_activity, data) {

    override fun convert(viewHolder: BaseViewHolder, item: EnterActivity) {
        val imageUrl = item.imageUrl
        val ivImg = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadShapeImage(mContext, imageUrl, ivImg)
        viewHolder.setText(R.id.tv_title, item.title).setText(
            R.id.tv_time,
            DateUtils.getYearMonthDayHourMinute(item.dateLong)
        ).setText(R.id.tv_address, item.address).setText(R.id.btn_sign, "已报名")
        // A dateLong of 0 shows "长期", and an empty address shows "线上". Both overwrite the text set
        // just above.
        if (item.dateLong==0L){
            viewHolder.setText(R.id.tv_time,"长期")
        }
        if (item.address==""){
            viewHolder.setText(R.id.tv_address, "线上")
        }
        var btnSign = viewHolder.getView<Button>(R.id.btn_sign)
        btnSign.setBackgroundResource(R.drawable.shape_grey_14)
        //主办单位
        var organiser = item.organiser
        // Commas put each organiser on its own line, so "A,B" shows as "A" above "B".
        if (organiser.contains(",")) {
            organiser=organiser.replace(",","\n")
        }

        viewHolder.setText(R.id.tv_unit, organiser)
        val tvState = viewHolder.getView<TextView>(R.id.tv_state)
        //状态 1:预热中 2:报名中 3：进行中  4：已结束
        val drawable = tvState.background.mutate() as GradientDrawable
        // A value outside 1 to 4 changes neither the text nor the colour, so the badge keeps
        // whatever the recycled view last held.
        when(item.activityState){
            1->{
                tvState.text="预热中"
                drawable.setColor(mContext.resources.getColor(R.color.color_b1))
            }
            2->{
                tvState.text="报名中"
                drawable.setColor(mContext.resources.getColor(R.color.color_ff))
            }
            3->{
                tvState.text="进行中"
                drawable.setColor(mContext.resources.getColor(R.color.color_3f))
            }
            4->{
                tvState.text="已结束"
                drawable.setColor(mContext.resources.getColor(R.color.color_91))
            }
        }

    }
}
