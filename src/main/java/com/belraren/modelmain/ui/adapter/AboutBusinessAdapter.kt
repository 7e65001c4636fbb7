/*
 * Binds each BusinessBean into an item_business row, loading the policy icon into iv_img through
 * GlideImageLoader and writing the policy name to tv_name.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class AboutBusinessAdapter(data: List<BusinessBean>?) : BaseQuickAdapter<BusinessBean, BaseViewHolder>(R.layout.item_business, data) {
    override fun convert(viewHolder: BaseViewHolder, item: BusinessBean) {
        GlideImageLoader.loadImage(mContext, item.policyIcon, viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_name, item.policyName)
    }
}
