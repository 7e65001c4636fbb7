/*
 * Binds each Guide to an item_business cell, loading its icon into iv_img through GlideImageLoader
 * and its classify text into tv_name.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.Guide
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class EnterGuideAdapter(data: List<Guide>?) : BaseQuickAdapter<Guide, BaseViewHolder>(R.layout.item_business, data) {
    override fun convert(viewHolder: BaseViewHolder, item: Guide) {
       // The icon is loaded on every bind, so a recycled ImageView shows this row's image.
       GlideImageLoader.loadImage(mContext,item.guideIcon,viewHolder.getView(R.id.iv_img) as ImageView)
       viewHolder.setText(R.id.tv_name,item.guideClassify)
   }
}
