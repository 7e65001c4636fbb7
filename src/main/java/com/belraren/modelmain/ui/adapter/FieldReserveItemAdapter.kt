/*
 * Draws a grid of square reservation slots, nine across, and labels each slot by its state: hidden
 * for 0, a blue 已选 tag for 1 and a grey 已订 tag for 2.
 */
package com.belraren.modelmain.ui.adapter

import android.support.constraint.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.ParkUtils
import com.luck.picture.lib.tools.ScreenUtils
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveItem

class FieldReserveItemAdapter(data: List<FieldReserveItem>?) : BaseQuickAdapter<FieldReserveItem, BaseViewHolder>(R.layout.item_field_reserve_item, data) {
    override fun convert(viewHolder: BaseViewHolder, item: FieldReserveItem) {
        val view = viewHolder.getView<ConstraintLayout>(R.id.csl_root)
        val layoutParams = view.layoutParams
        // The screen width minus 33.166dp is divided by 9 and truncated. For example, a 1080 px
        // screen with dip2px returning 99 gives 981 / 9 = 109 px, and the height copies this value
        // to keep the cell square.
        layoutParams.width=(ScreenUtils.getScreenWidth(mContext)- ParkUtils.dip2px(mContext,33.166f))/9
        layoutParams.height=layoutParams.width
        view.layoutParams=layoutParams
        // States other than 0, 1 and 2 match no branch and leave tv_state as the recycled holder
        // last set it.
        when(item.state){
            0 -> viewHolder.setVisible(R.id.tv_state, false)
            1 -> viewHolder.setText(R.id.tv_state, "已选")
                    .setBackgroundRes(R.id.tv_state, R.drawable.shape_blue_2)
                    .setVisible(R.id.tv_state, true)
            2 -> viewHolder.setText(R.id.tv_state, "已订")
                    .setBackgroundRes(R.id.tv_state, R.drawable.shape_grey_2)
                    .setVisible(R.id.tv_state, true)
        }
    }
}
