/*
 * Binds an AssessDailyRecord row with its date, project and company names, and a label chosen from
 * recordType. A value of 1 shows the bonus-item label, and every other value shows the
 * deduction-item label.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecord

class AssessRecordAdapter(data: List<AssessDailyRecord>?) : BaseQuickAdapter<AssessDailyRecord, BaseViewHolder>(R.layout.item_assess_record, data) {
    override fun convert(viewHolder: BaseViewHolder, item: AssessDailyRecord) {
        viewHolder.setText(R.id.tv_date, DateUtils.getAssessYearMonthDay(item.createTime))
                .setText(R.id.tv_project_name, item.projectName)
                .setText(R.id.tv_company, item.companyName)
                .setText(R.id.tv_addition_item, if (item.recordType == 1) "加分项" else "减分项")

    }
}
