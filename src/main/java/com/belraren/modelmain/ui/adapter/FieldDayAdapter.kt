/*
 * Draws a strip of day cells from DateEntity items. Each cell is one seventh of the usable screen
 * width, and the selected day gets a blue circle behind its date.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.ParkUtils
import com.luck.picture.lib.tools.ScreenUtils
import com.syrira.shenhai.mvpbase.model.bean.DateEntity

class FieldDayAdapter(data: List<DateEntity>?) : BaseQuickAdapter<DateEntity, BaseViewHolder>(R.layout.item_field_day, data) {
    override fun convert(viewHolder: BaseViewHolder, item: DateEntity) {
        val view = viewHolder.getView<ConstraintLayout>(R.id.csl_root)
        val layoutParams = view.layoutParams
        // Subtracting 30dp before dividing by 7 fits seven cells in a row. For example, a 1080 px
        // screen with dip2px returning 90 gives (1080 - 90) / 7 = 141 px, truncated by integer
        // division.
        layoutParams.width=(ScreenUtils.getScreenWidth(mContext)- ParkUtils.dip2px(mContext,30f))/7
        view.layoutParams=layoutParams
        viewHolder.setText(R.id.tv_weekName,item.weekName)
                .setText(R.id.tv_day,item.day)
        if (item.isSelected){
            viewHolder.setTextColor(R.id.tv_weekName, Color.parseColor("#3C78E5"))
                    .setTextColor(R.id.tv_day, Color.WHITE)
                    .setBackgroundRes(R.id.tv_day,R.drawable.shape_blue_circle)
        }else{
            viewHolder.setTextColor(R.id.tv_weekName, Color.parseColor("#4d4c4c"))
                    .setTextColor(R.id.tv_day, Color.parseColor("#4d4c4c"))
                    .setBackgroundRes(R.id.tv_day,0)
        }


    }
}
