/*
 * Extends BaseView with two callbacks taking CompanyServiceCenterData, which separate a first load
 * from loading more.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceCenterData

interface CompanyServiceCenterView : BaseView {
    fun loadSuccess(data: CompanyServiceCenterData)
    fun loadMoreSuccess(data: CompanyServiceCenterData)
}
