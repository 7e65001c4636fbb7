/*
 * Extends BaseView with a callback receiving IndexData and another receiving IndexNews, so an
 * implementer can handle each separately.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews

interface IndexView : BaseView {
    fun loadSuccess(data: IndexData)
    fun haveNews(data: IndexNews)
}
