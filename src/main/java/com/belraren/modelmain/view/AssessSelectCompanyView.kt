/*
 * Extends BaseView with one callback that receives a list of AssessCompanyData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData

interface AssessSelectCompanyView : BaseView {
    fun loadSuccess(data:List<AssessCompanyData>)
}
