/*
 * Renders InfoNewsBean rows in the item_more_business layout with the thumbnail, title, classify
 * name and a month-day time. It then tints the classify label's outline and text with the color
 * derived from the item's classifyColor, so each category label carries its own color.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class InfoNewsAdapter(data: MutableList<InfoNewsBean>?) :
    BaseQuickAdapter<InfoNewsBean, BaseViewHolder>(R.layout.item_more_business, data) {
    override fun convert(viewHolder: BaseViewHolder, item: InfoNewsBean) {
        val imageGlide = item.informationPublishThumbnail
        GlideImageLoader.loadImage(mContext, imageGlide, viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_title, item.informationPublishTitle)
            .setText(R.id.tv_business, item.classifyName)
            .setText(
                R.id.tv_time,
                DateUtils.getMonthDay(item.informationPublishTime)
            )
        val textView = viewHolder.getView<TextView>(R.id.tv_business)
        // mutate() gives this view its own drawable state, so the stroke set below does not spread
        // to other views that share the same background. The cast requires the tv_business
        // background to be a GradientDrawable.
        val shape = textView.background.mutate() as GradientDrawable
        val color = ParkUtils.getColor(mContext, item.classifyColor)
        val strokeWidth = ParkUtils.dip2px(mContext, 1f)
        shape.setStroke(
            strokeWidth,
            color
        )
        textView.setTextColor(color)


    }
}
