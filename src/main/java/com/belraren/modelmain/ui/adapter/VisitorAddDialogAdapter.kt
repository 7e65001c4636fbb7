/*
 * Lists participants for a selection dialog, one name per row, with view12 shown on every row
 * except the last.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.VisitorAddDialogData

/**
 * 功能：  选择参与人弹窗的适配器
 */
class VisitorAddDialogAdapter(data: List<VisitorAddDialogData>?) :
    BaseQuickAdapter<VisitorAddDialogData, BaseViewHolder>(R.layout.item_visitor_add, data) {
    override fun convert(viewHolder: BaseViewHolder, item: VisitorAddDialogData) {
        viewHolder.setText(R.id.tv_name, item.name)
        // For example, with 4 items the holder at position 3 equals 4 - 1, so view12 is made
        // invisible but keeps its space. Every other position shows it again, which resets a row
        // recycled from the last slot.
        if (data.size - 1 == viewHolder.adapterPosition) {
            viewHolder.setVisible(R.id.view12, false)
        } else {
            viewHolder.setVisible(R.id.view12, true)
        }



    }

}
