/*
 * Extends BaseView with two MySign callbacks, one for a first load and one for more.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.MySign

interface MySignView : BaseView {
    fun loadSuccess(data:MySign)
    fun loadMoreSuccess(data:MySign)
}
