/*
 * Extends BaseView with paired first-load and load-more callbacks for two paged feeds,
 * AssessDailyRecordData and AssessMessageData. A fifth callback carries AssessMessageIsReadData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData

interface AssessDailyRecordView : BaseView {
    fun loadDataSuccess(data:AssessDailyRecordData)
    fun loadMoreSuccess(data:AssessDailyRecordData)
    fun loadMessageSuccess(data:AssessMessageData)
    fun loadMoreMessageSuccess(data:AssessMessageData)
    fun notReadSuccess(data:AssessMessageIsReadData)
}
