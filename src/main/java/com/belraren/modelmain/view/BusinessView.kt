/*
 * Extends BaseView with two callbacks, both taking BusinessData, for the first load and for
 * further list pages.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.BusinessData

interface BusinessView : BaseView {
    fun loadSuccess(data: BusinessData)
    fun getMoreListSuccess(data: BusinessData)
}
