/*
 * Extends BaseView with one callback that receives ManageVisitorSystemDetailData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemDetailData

interface ManageVisitorSystemDetailView : BaseView {
    fun loadSuccess(data:ManageVisitorSystemDetailData)
}
