/*
 * Extends BaseView with three methods: one receives an InfoCollection, one receives an Int, and
 * one takes nothing.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection

interface NewsDetailView: BaseView {
    fun loadSuccess(data: InfoCollection)

    fun collectionSuccess()

    fun checkTypeSuccess(data: Int)
}
