/*
 * Binds each BusinessBean to a row of the item_business layout. BaseQuickAdapter calls convert for
 * every row it shows, which loads the policy icon into the image view through GlideImageLoader and
 * writes the policy name.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class IndexBusinessAdapter(data: MutableList<BusinessBean>?):
    BaseQuickAdapter<BusinessBean,BaseViewHolder>(R.layout.item_business, data){
    override fun convert(viewHolder: BaseViewHolder, item: BusinessBean) {
        var imageGlide=item.policyIcon
        GlideImageLoader.loadImage(mContext,imageGlide,viewHolder.getView(R.id.iv_img))
        viewHolder.getView<TextView>(R.id.tv_name).text=item.policyName
    }
}
