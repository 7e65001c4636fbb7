/*
 * Extends BaseView with a single method that receives a VisitorFaceData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData

interface VisitorFaceMsgView: BaseView {
    fun loadFaceSuccess(data: VisitorFaceData)
}
