/*
 * Extends BaseView with seven methods: four take SearchData, two take only an Int position, and
 * one takes a SearchResult together with a position.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult

interface SearchView: BaseView {
    fun getResultSuccess(data: SearchData)

    fun getMoreResultSuccess(data: SearchData)

    fun getHistorySuccess(data: SearchData)

    fun getMoreHistorySuccess(data: SearchData)

    fun addHistorySuccess(position: Int)

    fun deleteHistorySuccess(position: Int)

    /**
     * This is the only method here that gets both an item and its position, so an implementer has
     * both at hand.
     */
    fun checkSuccess(data: SearchResult, position: Int)
}
