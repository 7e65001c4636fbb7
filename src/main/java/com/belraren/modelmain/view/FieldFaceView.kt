/*
 * Extends BaseView with a callback for a list of FieldFaceData and data-free results for
 * set-default and delete.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData

interface FieldFaceView : BaseView {
    fun loadSuccess(data:List<FieldFaceData>)
    fun setDefaultSuccess()
    fun deleteSuccess()
}
