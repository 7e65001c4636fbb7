/*
 * Extends BaseView with callbacks for CircleTypeData, a completed add, and an upload that yields a
 * String endpoint.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData

interface AddCircleView : BaseView {
    fun loadSuccess(data:CircleTypeData)
    fun addSuccess()
    fun uploadOssSuccess(systemOssEndpoint: String)
}
