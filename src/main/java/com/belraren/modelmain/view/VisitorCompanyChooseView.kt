/*
 * Extends BaseView with a single method that receives a VisitorCompanyData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData

interface VisitorCompanyChooseView: BaseView {
    fun getListSuccess(data: VisitorCompanyData)
}
