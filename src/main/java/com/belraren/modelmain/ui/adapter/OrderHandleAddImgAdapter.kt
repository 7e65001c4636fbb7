/*
 * Binds each picture slot of an add-image grid. An item is either a drawable resource id used as
 * the add button or another image source, and each is loaded through
 * GlideImageLoader.loadLocalImage. Clicks on iv_delete go to the adapter's child-click listener.
 */
package com.belraren.modelmain.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class OrderHandleAddImgAdapter(data: MutableList<Any>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_add_img1, data) {

    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        viewHolder.addOnClickListener(R.id.iv_delete)
        val ivImg = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadLocalImage(mContext, item, ivImg)
        val ivDelete = viewHolder.getView<ImageView>(R.id.iv_delete)
        // The delete icon is hidden only for an Int equal to one of the two add-picture drawables.
        // Any other item shows it, including any other Int.
        if ((item is Int) && (item==R.drawable.order_add_pic||item==R.drawable.ic_add_picture)){
            ivDelete.visibility=View.GONE
        }else{
            ivDelete.visibility=View.VISIBLE
        }
    }
}
