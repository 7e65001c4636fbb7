/*
 * Binds service type entries to item_company_service_type rows, each showing a type name and an
 * icon.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeData
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class CompanyServiceTypeAdapter(data: MutableList<CompanyServiceTypeData>?) : BaseQuickAdapter<CompanyServiceTypeData, BaseViewHolder>(R.layout.item_company_service_type, data){

    override fun convert(viewHolder: BaseViewHolder, item: CompanyServiceTypeData) {
        viewHolder.setText(R.id.tv_type_name, item.orderTypeName)
        // The icon goes to GlideImageLoader.loadLocalImage with orderTypeIcon exactly as given,
        // with no check on its form.
        GlideImageLoader.loadLocalImage(mContext, item.orderTypeIcon, viewHolder.getView(R.id.iv_type_img))
    }
}
