/*
 * Binds each ContactPhone into an item_contact row: the linkman and content joined by a dash, with
 * the phone number below, and the message and call icons exposed as child clicks.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ContactPhone

class ContactAdapter(data: List<ContactPhone>?) : BaseQuickAdapter<ContactPhone, BaseViewHolder>(R.layout.item_contact, data) {
    override fun convert(viewHolder: BaseViewHolder, item: ContactPhone) {
        viewHolder.setText(R.id.tv_name, item.contactInformationLinkman +"-"+item.contactInformationContent)
                .setText(R.id.tv_phone, item.contactInformationPhone)
                .addOnClickListener(R.id.iv_msg)
                .addOnClickListener(R.id.iv_call)
    }
}
