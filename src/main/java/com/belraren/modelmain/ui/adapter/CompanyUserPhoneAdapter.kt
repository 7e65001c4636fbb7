/*
 * Binds company members to item_company_user_phone rows, showing a head image, name, position
 * state and mobile number.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhone
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class CompanyUserPhoneAdapter(data: MutableList<CompanyUserPhone>?) : BaseQuickAdapter<CompanyUserPhone, BaseViewHolder>(R.layout.item_company_user_phone, data){

    override fun convert(viewHolder: BaseViewHolder, item: CompanyUserPhone) {
        GlideImageLoader.loadHead(mContext, item.userHeadThumb, viewHolder.getView(R.id.head))
        viewHolder.setText(R.id.tv_name, item.userName)
                .setText(R.id.tv_type, item.userPostionState)
                .setText(R.id.tv_phone, item.userMobile)
                .addOnClickListener(R.id.iv_msg)
                .addOnClickListener(R.id.iv_call)

    }
}
