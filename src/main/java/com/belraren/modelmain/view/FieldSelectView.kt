/*
 * Extends BaseView with two FieldData callbacks that separate a first load from a further page.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldData

interface FieldSelectView : BaseView {
    fun loadSuccess(data: FieldData)
    fun loadMoreSuccess(data:FieldData)
}
