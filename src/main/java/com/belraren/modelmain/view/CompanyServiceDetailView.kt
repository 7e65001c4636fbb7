/*
 * Extends BaseView with a single callback that delivers CompanyServiceDetailData to the
 * implementer.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceDetailData

interface CompanyServiceDetailView : BaseView {
    fun loadSuccess(data: CompanyServiceDetailData)
}
