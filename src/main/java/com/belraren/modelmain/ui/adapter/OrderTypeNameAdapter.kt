/*
 * Draws order types as tabs and marks the selected one with the selected background and a distinct
 * text colour. isType decides which selection is read: true compares orderTypeId with
 * ServiceDestActivity.typeId, and false compares it with ServiceDestActivity.status.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.ServiceDestActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderType

class OrderTypeNameAdapter(data: List<OrderType>?, private val isType: Boolean) : BaseQuickAdapter<OrderType, BaseViewHolder>(R.layout.item_service_dest, data) {
    override fun convert(viewHolder: BaseViewHolder, item: OrderType) {
        viewHolder.setText(R.id.tv_tab, item.orderTypeName)
        if (isType) {
            // Selection is read from shared static fields only while binding, so after they change
            // the list must be re-bound before the highlight moves. For example, typeId 3
            // highlights only the tab whose orderTypeId is 3.
            if (ServiceDestActivity.typeId == item.orderTypeId) {
                viewHolder.setBackgroundRes(R.id.tv_tab, R.drawable.shape_service_dest_tab_selected)
                        .setTextColor(R.id.tv_tab, Color.parseColor("#1687FF"))

            } else {
                viewHolder.setBackgroundRes(R.id.tv_tab, R.drawable.shape_service_dest_tab_unselected)
                        .setTextColor(R.id.tv_tab, Color.parseColor("#ff333333"))

            }
        } else {
            if (ServiceDestActivity.status == item.orderTypeId) {
                viewHolder.setBackgroundRes(R.id.tv_tab, R.drawable.shape_service_dest_tab_selected)
                        .setTextColor(R.id.tv_tab, Color.parseColor("#1687FF"))
            } else {
                viewHolder.setBackgroundRes(R.id.tv_tab, R.drawable.shape_service_dest_tab_unselected)
                        .setTextColor(R.id.tv_tab, Color.parseColor("#ff333333"))
            }

        }
    }
}
