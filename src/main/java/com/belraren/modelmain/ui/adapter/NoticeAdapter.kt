/*
 * Binds each park notice to a list row, showing its title as given and its publish time formatted
 * by DateUtils to year, month, day, hour and minute.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.Notice

/**
 * 园区公告列表：标题 + 发布时间
 */
class NoticeAdapter(data: List<Notice>?) : BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.item_notice, data) {
    override fun convert(viewHolder: BaseViewHolder, item: Notice) {
        // setText returns the holder, so both fields are set in one chain.
        viewHolder.setText(R.id.tv_title, item.parkNoticeTitle)
                .setText(R.id.tv_time, DateUtils.getYearMonthDayHourMinute(item.parkNoticePublishTime))
    }
}
