/*
 * Extends BaseView with two methods that both take CompanyShowData and differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowData

interface ParkShowView: BaseView {
    fun loadSuccess(data: CompanyShowData)

    fun loadMoreSuccess(data: CompanyShowData)
}
