/*
 * Serves two row kinds from one list. History rows have a delete icon whose taps go to the host's
 * child-click listener. Result rows show a title in which every occurrence of the search string is
 * coloured.
 */
package com.belraren.modelmain.ui.adapter

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import java.util.regex.Pattern

class SearchAdapter(data: List<SearchBean>) : BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder>(data) {
    init {
        // The row kind comes from each SearchBean's item type, and only HISTORY and RESULT have
        // layouts registered here.
        addItemType(SearchBean.HISTORY, R.layout.item_search)
        addItemType(SearchBean.RESULT, R.layout.item_search_result)
    }

    override fun convert(viewHolder: BaseViewHolder, item: SearchBean) {
        when (viewHolder.itemViewType) {
            SearchBean.HISTORY -> viewHolder.setText(R.id.tv_title, item.searchRecordName)
                    .addOnClickListener(R.id.iv_delete)
            SearchBean.RESULT -> {
                val title = item.searchRecordName
                val s = SpannableString(title)
                // highlight the search text literally
                val pattern = Pattern.compile(Pattern.quote(item.searchStr))
                val matcher = pattern.matcher(s)
                // Each match gets its own span. For example, title abcabc with search bc colours
                // ranges 1 to 3 and 4 to 6, with the end exclusive.
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_3f))
                    s.setSpan(colorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                viewHolder.setText(R.id.tv_title, s)
            }
        }
    }
}
