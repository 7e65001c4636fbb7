/*
 * Binds each ServiceBean to an item_service row, loading its serviceIcon into iv_icon through
 * GlideImageLoader and showing its serviceName.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ServiceBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * The nullable list is passed to BaseQuickAdapter as its data, with item_service as the row
 * layout.
 */
class ServiceAdapter(data: List<ServiceBean>?) : BaseQuickAdapter<ServiceBean, BaseViewHolder>(R.layout.item_service, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ServiceBean) {
        //图标
        GlideImageLoader.loadImage(mContext, item.serviceIcon, viewHolder.getView<ImageView>(R.id.iv_icon))
        viewHolder.setText(R.id.tv_name, item.serviceName)
    }
}
