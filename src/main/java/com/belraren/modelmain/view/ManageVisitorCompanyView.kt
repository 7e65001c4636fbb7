/*
 * Extends BaseView with a callback for ManageVisitorCompanyData and a data-free delete result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCompanyData

interface ManageVisitorCompanyView : BaseView {
    fun loadSuccess(data: ManageVisitorCompanyData)
    fun deleteSuccess()
}
