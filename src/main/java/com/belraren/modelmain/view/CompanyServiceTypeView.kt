/*
 * Extends BaseView with one callback that receives a list of CompanyServiceTypeData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeData

interface CompanyServiceTypeView : BaseView {
    fun loadSuccess(data: List<CompanyServiceTypeData>)
}
