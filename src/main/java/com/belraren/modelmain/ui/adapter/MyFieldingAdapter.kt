/*
 * Binds each reservation row from one layout. It loads the venue image, writes the name, address,
 * capacity, time range and price, then shows a colored status tag chosen by appState.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.MyFieldBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

//我的预约的适配器
class MyFieldingAdapter(data: List<MyFieldBean>?) : BaseQuickAdapter<MyFieldBean, BaseViewHolder>(R.layout.item_my_fielding, data) {
    override fun convert(viewHolder: BaseViewHolder, item: MyFieldBean) {
        val view = viewHolder.getView<ImageView>(R.id.iv_img)
        val url = item.fieldImg
        GlideImageLoader.loadImage(mContext, url, view)
        // The time line shows the date once, taken from appStartTime, followed by the start and
        // end hour:minute, e.g. "预约时间：<date> 09:00-11:00". The price is converted to Double before
        // ParkUtils formats it.
        viewHolder
                .setText(R.id.tv_name, item.fieldName)
                .setText(R.id.tv_address, item.address)
                .setText(R.id.tv_capacity, "可容纳" + item.capacity + "人")
                .setText(R.id.tv_time, "预约时间：" + DateUtils.getFieldYearMonthDay(item.appStartTime) + " " + DateUtils.getHourMinute(item.appStartTime) + "-" + DateUtils.getHourMinute(item.appEndTime))
                .setText(R.id.tv_money, "￥" + ParkUtils.numberFormat(item.appTotalPrice.toDouble(), 1, 2))

        // Rows are recycled, so every branch sets tv_state visibility. Codes 2 and 4 both show
        // "预约成功", and 5 and 7 share the same background. Any unlisted code, such as 6, hides the
        // tag.
        when (item.appState) {
            1 -> {//正在审核
                viewHolder.setVisible(R.id.tv_state, true).setBackgroundRes(R.id.tv_state, R.drawable.shape_field_1).setText(R.id.tv_state, "审核中")
            }
            2, 4 -> {//已经审核可以使用了！
                viewHolder.setVisible(R.id.tv_state, true).setBackgroundRes(R.id.tv_state, R.drawable.shape_field_2).setText(R.id.tv_state, "预约成功")
            }
            3 -> {//审核失败！
                viewHolder.setVisible(R.id.tv_state, true).setBackgroundRes(R.id.tv_state, R.drawable.shape_field_3).setText(R.id.tv_state, "预约失败")
            }
            5 -> {//已取消
                viewHolder.setVisible(R.id.tv_state, true).setBackgroundRes(R.id.tv_state, R.drawable.shape_field_4).setText(R.id.tv_state, "已取消")
            }
            7 -> {//已使用
                viewHolder.setVisible(R.id.tv_state, true).setBackgroundRes(R.id.tv_state, R.drawable.shape_field_4).setText(R.id.tv_state, "已使用")
            }
            else -> viewHolder.setVisible(R.id.tv_state, false)
        }
    }


}
