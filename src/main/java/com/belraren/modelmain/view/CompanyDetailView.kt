/*
 * Extends BaseView with a single callback that receives a CompanyShowBean.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean

interface CompanyDetailView : BaseView {
    fun loadSuccess(data: CompanyShowBean)
}
