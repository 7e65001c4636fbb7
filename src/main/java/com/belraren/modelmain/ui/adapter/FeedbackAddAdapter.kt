/*
 * Shows picked feedback images plus an add tile. An item that is the Int R.drawable.ic_add_picture
 * marks the add tile, and that tile hides its delete icon.
 */
package com.belraren.modelmain.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class FeedbackAddAdapter(data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_add_img, data) {
    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        viewHolder.addOnClickListener(R.id.iv_delete)
        GlideImageLoader.loadLocalImage(mContext, item, viewHolder.getView(R.id.iv_img) as ImageView)
        val imageView = viewHolder.getView(R.id.iv_delete) as ImageView
        // Both branches set visibility, so a recycled holder that last showed the add tile gets
        // its delete icon back when it shows a real image.
        if (item is Int && item==R.drawable.ic_add_picture){
            imageView.visibility= View.GONE
        }else{
            imageView.visibility=View.VISIBLE
        }
    }
}
