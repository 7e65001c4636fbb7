/*
 * Extends BaseView with callbacks for FieldReserveAckData, FieldWxPayData payment data and a face
 * person's name given as a String.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldWxPayData

interface FieldReserveAckView : BaseView {
    fun paySuccess(date: FieldWxPayData)
    fun loadSuccess(data: FieldReserveAckData)
    fun setFaceInfo(facePersonName:String)
}
