/*
 * Extends BaseView with a single method that receives a VisitorRecordDetailData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData

interface VisitorReviewDetailView: BaseView {
    fun loadSuccess(data: VisitorRecordDetailData)
}
