/*
 * Shows each ZanBean as an item_like row holding only an avatar. convert passes userHeadThumb to
 * GlideImageLoader.loadHead for the iv_head view, and no other field of the item is read.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ZanBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class LikeAdapter(data: MutableList<ZanBean>?) : BaseQuickAdapter<ZanBean, BaseViewHolder>(
    R.layout.item_like, data
) {
    override fun convert(viewHolder: BaseViewHolder, item: ZanBean) {
        var imageGlide=item.userHeadThumb
        GlideImageLoader.loadHead(mContext,imageGlide,viewHolder.getView(R.id.iv_head))

    }
}
