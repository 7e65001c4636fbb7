/*
 * Extends BaseView with a callback receiving VisitorCompanyPositionData and a data-free one for a
 * completed add.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData

interface AddVisitorReviewView : BaseView {
    fun loadCompanyPositionSuccess(data: VisitorCompanyPositionData)
    fun addSuccess()
}
