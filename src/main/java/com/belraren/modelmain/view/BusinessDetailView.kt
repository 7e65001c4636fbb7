/*
 * Extends BaseView with callbacks for InfoCollection data, a data-free collection result and an
 * Int type value.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection

interface BusinessDetailView : BaseView {
    fun loadSuccess(data: InfoCollection)
    fun collectionSuccess()
    fun checkTypeSuccess(data:Int)
}
