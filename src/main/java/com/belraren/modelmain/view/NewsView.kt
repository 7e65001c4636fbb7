/*
 * Extends BaseView with one method that takes a ParkInfoClassify and two that take InfoNewsData.
 * The two InfoNewsData methods differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify

interface NewsView:BaseView {
    fun loadSuccess(data: ParkInfoClassify)

    fun loadNewsSuccess(data: InfoNewsData)

    fun loadMoreNewsSuccess(data: InfoNewsData)
}
