/*
 * Binds each OrderHandle0 into an item_order_handle1 row with company name, description and
 * dispatch time. It hides the state badge that OrderHandle1Adapter fills in on the same layout.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle0

class OrderHandle0Adapter(data: MutableList<OrderHandle0>?) :
    BaseQuickAdapter<OrderHandle0, BaseViewHolder>(R.layout.item_order_handle1, data) {

    override fun convert(viewHolder: BaseViewHolder, item: OrderHandle0) {
        // An empty osCompanyName is replaced by "无企业名称", so the title is never blank.
        viewHolder.setText(
            R.id.tv_name,
            if (item.osCompanyName.isNotEmpty()) item.osCompanyName else "无企业名称"
        )
            .setText(R.id.tv_des, item.osDescription)
            .setText(R.id.tv_time, DateUtils.getDetailDay(item.opCreateTime)+" 派发")
            .setVisible(R.id.tv_state,false)
    }
}
