/*
 * Extends BaseView with callbacks for a list of VisitorParkDetailData, an add result carrying an
 * Int visitorId, and a data-free share result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData

interface AddManageVisitorView : BaseView {
    fun showAddVisitorDetailSuccess(data:List<VisitorParkDetailData>)
    fun addSuccess(visitorId:Int)
    fun shareSuccess()
}
