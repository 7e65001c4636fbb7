/*
 * Extends BaseView with two MyFieldData callbacks that separate a first load from loading more.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.MyFieldData

interface MyFieldingView : BaseView {
    fun loadSuccess(data:MyFieldData)
    fun loadMoreSuccess(data:MyFieldData)
}
