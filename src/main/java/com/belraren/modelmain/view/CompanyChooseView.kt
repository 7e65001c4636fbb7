/*
 * Extends BaseView with a single callback that receives CompanyData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyData

interface CompanyChooseView : BaseView {
    fun getListSuccess(data: CompanyData)
}
