/*
 * Fills an item_activity1 row from an ActivityBean with a cover image, a name, a time label and an
 * address label, then picks the sign-up button and the status icon from two integer state fields.
 * Each branch of the enterState switch sets both text and colour, so a reused row never keeps the
 * previous item's button look.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class ActivityAdapter(data: List<ActivityBean>?) : BaseQuickAdapter<ActivityBean, BaseViewHolder>(R.layout.item_activity1, data) {
    override fun convert(viewHolder: BaseViewHolder, item: ActivityBean) {
        GlideImageLoader.loadShapeImage(mContext, item.parkActivityCoverAddr, viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_title, item.parkActivityName)
                .setText(R.id.tv_time, "活动时间：" + DateUtils.getYearMonthDayHourMinute(item.parkActivityStartTime))
                .setText(R.id.tv_address, "活动地点：" + item.parkActivityAddress)

        // The formatted time is written first and then replaced here when the start time is 0,
        // which shows the long-term label instead of a date.
        if (item.parkActivityStartTime == 0L) {
            viewHolder.setText(R.id.tv_time, "活动时间：长期")
        }
        // An empty address also replaces the label set above, here with the online label; any
        // non-empty address is shown as given.
        if (item.parkActivityAddress == "") {
            viewHolder.setText(R.id.tv_address, "活动地点：线上")
        }
        val btnSing = viewHolder.getView<TextView>(R.id.btn_sign)
        // The status icon below is set only for parkActivityState 1 to 4, and 1 and 2 share one
        // icon; any other value leaves this image view as it was.
        val cbActivityState = viewHolder.getView<ImageView>(R.id.cb_activity_state)

        //报名按钮的颜色和文字随 enterState 变化
        when (item.enterState) {
            1 -> {
                btnSing.setTextColor(Color.parseColor("#4D87F8"))
                btnSing.text = "报名"
            }
            3 -> {
                btnSing.setTextColor(Color.parseColor("#83898E"))
                btnSing.text = "已报名"
            }
            else -> {
                btnSing.setTextColor(Color.parseColor("#A7ABAF"))
                btnSing.text = "报名"
            }
        }
        //活动状态图标随 parkActivityState 变化
        when (item.parkActivityState) {
            1 -> {
                cbActivityState.setImageResource(R.mipmap.icon_activity_baomingzhong)
            }
            2 -> {
                cbActivityState.setImageResource(R.mipmap.icon_activity_baomingzhong)
            }
            3 -> {
                cbActivityState.setImageResource(R.drawable.activiting)
            }
            4 -> {
                cbActivityState.setImageResource(R.mipmap.icon_activity_finish)
            }
        }
    }
}
