/*
 * Lists FieldBean venues in two row styles. Each bean's item type picks item_field1 or
 * item_field2, and both styles are filled with the same image, text, fee and capacity fields.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.FieldBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class FieldAdapter(data: List<FieldBean>?) : BaseMultiItemQuickAdapter<FieldBean, BaseViewHolder>(data) {
    init {
        // convert does not branch on type, so both layouts must contain iv_img, tv_type, tv_name,
        // tv_address, tv_money and tv_capacity.
        addItemType(1, R.layout.item_field1)
        addItemType(2, R.layout.item_field2)
    }

    override fun convert(helper: BaseViewHolder, item: FieldBean) {
        GlideImageLoader.loadRoundImage(mContext,item.image,helper.getView<ImageView>(R.id.iv_img),5)
        helper.setText(R.id.tv_type,item.type)
                .setText(R.id.tv_name,item.name)
                .setText(R.id.tv_address,item.address)
                .setText(R.id.tv_money,ParkUtils.trim0(false, item.fee.toDouble())+"元/半小时")
                .setText(R.id.tv_capacity,"可容纳"+item.capacity+"余人")
    }
}
