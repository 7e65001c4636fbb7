/*
 * Extends BaseView with a callback receiving FieldAckData and a data-free add result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData

interface FieldReserveView : BaseView {
    fun loadSuccess(data:FieldAckData)
    fun addSuccess()
}
