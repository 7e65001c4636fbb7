/*
 * Extends BaseView with one method that receives a list of MyVisitorData and one that takes no
 * arguments.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.MyVisitorData

interface MyVisitorView: BaseView {
    fun loadSuccess(data: List<MyVisitorData>)

    fun deleteSuccess()
}
