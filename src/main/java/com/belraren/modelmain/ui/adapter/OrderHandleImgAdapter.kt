/*
 * Shows a list of image paths as thumbnails loaded through GlideImageLoader. A tap opens
 * PictureSelector's full-screen preview over every path in the adapter, starting at the tapped
 * one.
 */
package com.belraren.modelmain.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class OrderHandleImgAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_order_handle_img, data) {
    override fun convert(viewHolder: BaseViewHolder, item: String) {
        val img = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadLocalImage(mContext, item, img)
        img.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The preview list is rebuilt from the adapter's whole data on each tap, in row
                // order, so it matches the list as it is now.
                val imgs: ArrayList<LocalMedia> = ArrayList()
                for (s: String in data) {
                    val localMedia = LocalMedia()
                    localMedia.path = s
                    imgs.add(localMedia)
                }
                // mContext must be an Activity for this cast. adapterPosition indexes into imgs:
                // tapping the third thumbnail opens the preview at index 2.
                PictureSelector.create(mContext as Activity).themeStyle(R.style.picture_default_style).openExternalPreview(viewHolder.adapterPosition, imgs)
            }
        })
    }
}
