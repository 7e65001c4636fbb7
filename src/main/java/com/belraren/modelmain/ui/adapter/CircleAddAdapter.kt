/*
 * Binds image thumbnails in item_add_img rows. An item may be any image source handed to
 * GlideImageLoader, including a drawable resource id for the add tile.
 */
package com.belraren.modelmain.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class CircleAddAdapter(data: MutableList<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_add_img, data) {

    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        viewHolder.addOnClickListener(R.id.iv_delete)
        GlideImageLoader.loadLocalImage(mContext, item, viewHolder.getView(R.id.iv_img))
        val ivDelete = viewHolder.getView<ImageView>(R.id.iv_delete)
        // lastPos counts from the end, so 1 is the last row and 2 the one before it. The last row
        // hides its delete icon only when it is the ic_add_link resource, and the second-to-last
        // row always hides it.
        val lastPos: Int = data.size - viewHolder.layoutPosition
        if (lastPos == 1) {
            if (item is Int && item == R.drawable.ic_add_link) {
                ivDelete.visibility = View.GONE
            } else {
                ivDelete.visibility = View.VISIBLE
            }
        } else if (lastPos == 2) {
            ivDelete.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
        }
    }
}
