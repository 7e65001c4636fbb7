/*
 * Extends BaseView with callbacks for ManageVisitorSystemData and for a list of
 * ManageVisitorCheckData. Two further callbacks report data-free delete and pass results.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemData

interface ManageVisitorSystemView : BaseView {
    fun loadSuccess(data:ManageVisitorSystemData)
    fun deleteSuccess()
    fun loadCheckSuccess(data:List<ManageVisitorCheckData>)
    fun passSuccess()
}
