/*
 * Shows an assessment message with its date and content, colouring the first text found between
 * <span> and </span>. The tags are removed from the text, and the span offsets are worked out
 * against the text without them.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.AssessMessage

class AssessMessageAdapter(data: List<AssessMessage>?) : BaseQuickAdapter<AssessMessage, BaseViewHolder>(R.layout.item_assess_message, data) {
    override fun convert(viewHolder: BaseViewHolder, item: AssessMessage) {
        val s1 = item.assessMessageContent.indexOf("<span>")
        // Subtracting 6, the length of "<span>", turns the closing tag's index into an end offset
        // in the stripped text. For example, "ab<span>cd</span>e" gives s1 = 2 and e1 = 10 - 6 =
        // 4, so "cd" is coloured in "abcde".
        val e1 = item.assessMessageContent.indexOf("</span>") - 6
        val s2 =item.assessMessageContent.replace("<span>","")

       val s3 = s2.replace("</span>","")

        var builder = SpannableStringBuilder(s3)

        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#166EFF"))

        //只有内容中带有 <span> 标记时才高亮
        if (s1 >= 0 && e1 >= s1) {
            builder.setSpan(foregroundColorSpan, s1, e1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewHolder.setText(R.id.tv_date, DateUtils.getAssessYearMonthDay(item.assessMessageCreateTime))
                .setText(R.id.tv_content,builder)
    }
}
