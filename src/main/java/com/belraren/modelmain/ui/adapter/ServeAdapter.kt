/*
 * Lists service contacts with their type, company, and contact name and telephone joined by one
 * space. The message and call icons are registered so that their taps reach the host's child-click
 * listener.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ServicePhone

class ServeAdapter(data: List<ServicePhone>?) : BaseQuickAdapter<ServicePhone, BaseViewHolder>(R.layout.item_serve, data) {
    override fun convert(viewHolder: BaseViewHolder, item: ServicePhone) {
        viewHolder.setText(R.id.tv_name, item.serveType)
                .setText(R.id.tv_type, item.serveCompanyName)
                .setText(R.id.tv_phone, item.serveContactName + " " + item.serveContactTelephone)
                .addOnClickListener(R.id.iv_msg)
                .addOnClickListener(R.id.iv_call)
    }
}
