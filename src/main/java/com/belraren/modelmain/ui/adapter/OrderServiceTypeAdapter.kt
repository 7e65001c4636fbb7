/*
 * Shows each order service type as a name plus an icon, fetched from the item's orderTypeIcon URL
 * through GlideImageLoader.loadShapeImage.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceTypeData
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class OrderServiceTypeAdapter(data: List<OrderServiceTypeData>?) : BaseQuickAdapter<OrderServiceTypeData, BaseViewHolder>(R.layout.item_order_service_type1, data) {
    override fun convert(viewHolder: BaseViewHolder, item: OrderServiceTypeData) {
        viewHolder.setText(R.id.tv_type_name, item.orderTypeName)

        val imgUrl   =   item.orderTypeIcon
        // The image view is looked up on each bind because the recycled row may now show a
        // different type.
        val ivTypeImg = viewHolder.getView<ImageView>(R.id.iv_type_img)

        GlideImageLoader.loadShapeImage(mContext, imgUrl,ivTypeImg)

    }
}
