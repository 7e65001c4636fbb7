/*
 * Extends BaseView with callbacks for an InstrumentDetail, the success or failure of adding a
 * record, and a String upload endpoint.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InstrumentDetail

interface InstrumentDetailView : BaseView {
    fun loadDetailSuccess(data:InstrumentDetail)
    fun addRocordSuccess()
    fun addRocordFail()
    fun uploadOssSuccess(systemOssEndpoint:String)
}
