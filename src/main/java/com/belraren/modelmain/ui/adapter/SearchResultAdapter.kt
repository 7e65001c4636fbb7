/*
 * Shows search results with each literal occurrence of the item's search string coloured inside
 * its title, the same way as the result rows of SearchAdapter.
 */
package com.belraren.modelmain.ui.adapter

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import java.util.regex.Pattern

class SearchResultAdapter(data: List<SearchBean>?) : BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.item_search_result, data) {


    override fun convert(viewHolder: BaseViewHolder, item: SearchBean) {
        val title=item.searchRecordName
        val s: SpannableString = SpannableString(title)
        // highlight the search text literally
        val pattern = Pattern.compile(Pattern.quote(item.searchStr))
        val matcher = pattern.matcher(s)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_3f))
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of the match. The finished spannable, not the plain title, is what reaches
            // tv_title.
            s.setSpan(colorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewHolder.setText(R.id.tv_title,s)
    }

}
