/*
 * Binds CompanyShowBean items to item_company_show rows: a thumbnail loaded through
 * GlideImageLoader.loadImage, then the show name and its slogan text.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class CompanyShowAdapter(data: MutableList<CompanyShowBean>?) : BaseQuickAdapter<CompanyShowBean, BaseViewHolder>(R.layout.item_company_show, data){

    override fun convert(viewHolder: BaseViewHolder, item: CompanyShowBean) {
        GlideImageLoader.loadImage(mContext, item.showThumbnail, viewHolder.getView(R.id.iv_img))
        // Both text views are set in one chained call, since each setText returns the holder.
        viewHolder.setText(R.id.tv_name, item.showName)
                .setText(R.id.tv_msg, item.showSlogen)
    }
}
