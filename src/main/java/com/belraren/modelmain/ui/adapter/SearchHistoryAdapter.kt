/*
 * Shows one search history record per row and forwards taps on its delete icon to the child-click
 * listener that the host sets on the adapter.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.SearchBean

class SearchHistoryAdapter(data: List<SearchBean>?) : BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.item_search, data) {
    override fun convert(viewHolder: BaseViewHolder, item: SearchBean) {
        viewHolder.setText(R.id.tv_title, item.searchRecordName)
                .addOnClickListener(R.id.iv_delete)
    }
}
