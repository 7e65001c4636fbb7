/*
 * Extends BaseView with two callbacks taking CompanyUserPhoneData, one for a first load and one
 * for more.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData

interface CompanyUserPhoneView : BaseView {
    fun loadSuccess(data:CompanyUserPhoneData)
    fun loadMoreSuccess(data:CompanyUserPhoneData)
}
