/*
 * Extends BaseView with two InstrumentData callbacks that split a first load from loading more.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData

interface InstrumentView : BaseView {
    fun loadSuccess(data: InstrumentData)
    fun loadMoreSuccess(data: InstrumentData)
}
