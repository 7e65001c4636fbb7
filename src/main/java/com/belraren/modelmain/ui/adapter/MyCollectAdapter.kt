/*
 * Binds collected entries of three item types. BUSINESS and NEWS share the item_more_business
 * layout, while ACTIVITY uses item_activity. BUSINESS maps an iconContent code to a fixed label
 * and resource color. NEWS shows iconContent as its label, with a color derived from iconColor.
 * ACTIVITY binds its time, address, organisers, a sign-up button and a state badge. In every
 * branch the label's background is mutated before it is tinted, so the change stays on that one
 * view.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.ParkActivity
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

//商务活动圈收藏的适配器
class MyCollectAdapter(data: List<ParkActivity>?) : BaseMultiItemQuickAdapter<ParkActivity, BaseViewHolder>(data) {
    init {
        addItemType(ParkActivity.BUSINESS, R.layout.item_more_business)
        addItemType(ParkActivity.ACTIVITY, R.layout.item_activity)
        addItemType(ParkActivity.NEWS, R.layout.item_more_business)
    }

    override fun convert(viewHolder: BaseViewHolder, item: ParkActivity) {
        val type = viewHolder.itemViewType

        if (type == ParkActivity.BUSINESS) {//政策
            val url = item.imageUrl
            val view = viewHolder.getView<ImageView>(R.id.iv_img)
            GlideImageLoader.loadImage(mContext, url, view)

            viewHolder.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_time, DateUtils.getMonthDay(item.dateLong))
            val textView = viewHolder.getView<TextView>(R.id.tv_business)
            // Drawables inflated from the same resource share state, so mutate() keeps this stroke
            // change off other rows. The cast requires the background to be a GradientDrawable;
            // any other drawable type throws ClassCastException.
            val drawable = textView.background.mutate() as GradientDrawable
            // For an iconContent outside "1" to "4" the color stays 0, a fully transparent ARGB
            // value, and both the stroke and the text color below use it.
            var color = 0
            when (item.iconContent) {
                "1" -> {
                    textView.text = "人才政策"
                    color = mContext.resources.getColor(R.color.green)
                }
                "2" -> {
                    textView.text = "科技政策"
                    color = mContext.resources.getColor(R.color.blue)
                }
                "3" -> {
                    textView.text = "经济政策"
                    color = mContext.resources.getColor(R.color.orange)
                }
                "4" -> {
                    textView.text = "创新政策"
                    color = mContext.resources.getColor(R.color.purple)
                }
            }
            // A 1 dp stroke, converted to pixels for the current screen density.
            drawable.setStroke(ParkUtils.dip2px(mContext, 1f), color)
            textView.setTextColor(color)
        } else if (type == ParkActivity.ACTIVITY) {//园区活动
            val url = item.imageUrl
            val view = viewHolder.getView<ImageView>(R.id.iv_img)
           GlideImageLoader.loadShapeImage(mContext, url, view)

            // Time and address are set first. A dateLong of 0 is then overwritten with "长期" and an
            // empty address with "线上", so those checks must run after this chain.
            viewHolder
                    .setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_time, DateUtils.getYearMonthDayHourMinute(item.dateLong))
                    .setText(R.id.tv_address, item.address)


            //设置时间为长期
            if (item.dateLong == 0L) viewHolder.setText(R.id.tv_time, "长期")
            //设置地址为线上
            if (item.address == "") viewHolder.setText(R.id.tv_address, "线上")

            // A comma-separated organiser list is shown one name per line; for example, "A,B"
            // becomes "A\nB".
            val organiser = if (item.organiser.contains(",")) {
                item.organiser.replace(",", "\n")
            } else {
                item.organiser
            }

            viewHolder.setText(R.id.tv_unit, organiser)

            val btnSign = viewHolder.getView<Button>(R.id.btn_sign)
            // enterState 1 gives a blue "报名" button and 3 gives a grey "已报名". Any other value
            // gives a grey "报名", so only state 1 looks active.
            when (item.enterState) {
                1 -> {//未报名
                    btnSign.setBackgroundResource(R.drawable.shape_blue_14)
                    btnSign.text = "报名"
                }
                3 -> {//已报名
                    btnSign.setBackgroundResource(R.drawable.shape_grey_14)
                    btnSign.text = "已报名"
                }
                else -> {
                    btnSign.setBackgroundResource(R.drawable.shape_grey_14)
                    btnSign.text = "报名"
                }
            }


            val textView = viewHolder.getView<TextView>(R.id.tv_state)
            val drawable = textView.background.mutate() as GradientDrawable
            // activityState 1 to 4 sets both the text and the fill color. Other values set
            // neither, leaving whatever the view already showed.
            when (item.activityState) {
                1 -> {
                    textView.text = "预热中"
                    drawable.setColor(mContext.resources.getColor(R.color.color_b1))
                }
                2 -> {
                    textView.text = "报名中"
                    drawable.setColor(mContext.resources.getColor(R.color.color_ff))
                }
                3 -> {
                    textView.text = "进行中"
                    drawable.setColor(mContext.resources.getColor(R.color.color_3f))
                }
                4 -> {
                    textView.text = "已结束"
                    drawable.setColor(mContext.resources.getColor(R.color.color_91))
                }
            }


        } else if (type == ParkActivity.NEWS) {//资讯
            val url = item.imageUrl
            val view = viewHolder.getView<ImageView>(R.id.iv_img)
            GlideImageLoader.loadImage(mContext, url, view)

            viewHolder
                    .setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_business, item.iconContent)
                    .setText(R.id.tv_time, DateUtils.getMonthDay(item.dateLong))
            val textView = viewHolder.getView<TextView>(R.id.tv_business)
            val drawable = textView.background.mutate() as GradientDrawable
            // The color comes from ParkUtils.getColor applied to the item's iconColor, and is used
            // for both the stroke and the text.
            val color = ParkUtils.getColor(mContext, item.iconColor)
            drawable.setStroke(ParkUtils.dip2px(mContext, 1f), color)
            textView.setTextColor(color)
        }
    }

}
