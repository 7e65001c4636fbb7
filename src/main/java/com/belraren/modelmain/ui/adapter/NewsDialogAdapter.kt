/*
 * Binds each InfoClassify into an item_news_menu row, loading its informationClassifyShowIcon into
 * iv_icon through GlideImageLoader and showing its name in tv_name.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.InfoClassify
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * The data list is non-nullable here, so a caller must pass a list, even an empty one.
 */
class NewsDialogAdapter(data: MutableList<InfoClassify>) :
    BaseQuickAdapter<InfoClassify, BaseViewHolder>(R.layout.item_news_menu, data) {

    override fun convert(viewHolder: BaseViewHolder, item: InfoClassify) {
        val informationClassifyShowIcon = item.informationClassifyShowIcon
        val ivIcon = viewHolder.getView<ImageView>(R.id.iv_icon)
        GlideImageLoader.loadImage(mContext,informationClassifyShowIcon,ivIcon)
        viewHolder.setText(R.id.tv_name,item.informationClassifyName)
    }

}
