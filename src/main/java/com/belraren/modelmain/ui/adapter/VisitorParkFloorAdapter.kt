/*
 * Draws each floor as a label whose look follows the item's check flag. Checked floors get #3F7DEF
 * text on shape_blue_line, and unchecked floors get #CCCCCC text on shape_gray_line.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.FloorContract

/**
 * 功能：  我要访客 楼层的适配器
 */
class VisitorParkFloorAdapter(data: List<FloorContract>?) :
    BaseQuickAdapter<FloorContract, BaseViewHolder>(R.layout.item_visitor_park_floor, data) {
    override fun convert(vh: BaseViewHolder, item: FloorContract) {
        // Text colour and background are both set from check on every bind, so a recycled label
        // never keeps the previous floor's look. A change to check only shows after the row is
        // bound again.
        vh.setText(R.id.tv_floor, item.floorContractFloorName)
            .setTextColor(R.id.tv_floor, Color.parseColor(if (item.check) "#3F7DEF" else "#CCCCCC"))
            .setBackgroundRes(
                R.id.tv_floor, if (item.check)
                    R.drawable.shape_blue_line else R.drawable.shape_gray_line
            )

    }

}
