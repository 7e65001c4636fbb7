/*
 * Extends BaseView with a callback for ManageVisitorCheckDetailData and a data-free pass result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckDetailData

interface ManageVisitorCheckDetailView : BaseView {
    fun loadSuccess(data:ManageVisitorCheckDetailData)
    fun passSuccess()
}
