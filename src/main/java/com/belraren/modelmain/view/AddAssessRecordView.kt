/*
 * Extends BaseView with a callback taking a list of AssessProjectData and a data-free one that
 * signals an add.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData

interface AddAssessRecordView : BaseView {
    fun loadSuccess(data:List<AssessProjectData>)
    fun addSuccess()
}
