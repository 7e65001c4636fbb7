/*
 * Lists problem feedback entries with title, content, formatted time, a state badge and a category
 * label. The badge and the label are each derived from an integer code.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ProFeedback

class ProFeedbackAdapter(data: List<ProFeedback>?) : BaseQuickAdapter<ProFeedback, BaseViewHolder>(R.layout.item_pro_feedback, data) {
    override fun convert(viewHolder: BaseViewHolder, item: ProFeedback) {
        viewHolder.setText(R.id.tv_pro_title, item.feedTitle)
                .setText(R.id.tv_pro_detail, item.feedContent)
                .setText(R.id.tv_time, DateUtils.getYearMonthDayHourMinute(item.feedTime))
        // The else branch covers every state other than 1, including 0 or unknown codes, so the
        // badge always shows one of two labels.
        if (item.feedState == 1)
                viewHolder.setText(R.id.tv_result, "正在处理")  //1：正在处理，其他：已处理
                        .setBackgroundRes(R.id.tv_result,R.drawable.shape_blue_11)
            else
            viewHolder.setText(R.id.tv_result, "已处理")
                    .setBackgroundRes(R.id.tv_result,R.drawable.shape_grey_11)

        val tvType = viewHolder.getView<TextView>(R.id.tv_type)
        when (item.feedType) {
            1 -> {
                tvType.text="水电维修"   //1.水电维修，2.卫生保洁，3，设施维修，4，绿化保养
            }
            2 -> {
                tvType.text="卫生保洁"
            }
            3 -> {
                tvType.text="设施维修"
            }
            4 -> {
                tvType.text="绿化保养"
            }
            else -> {
                // Codes outside 1 to 4 fall back to the label 其他, so the type view is overwritten
                // on every bind and a recycled row never keeps an old category.
                tvType.text="其他"
            }
        }
    }
}
