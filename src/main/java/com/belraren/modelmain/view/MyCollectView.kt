/*
 * Extends BaseView with first-load and load-more callbacks taking MyCollect, plus one taking
 * CollectCount.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CollectCount
import com.syrira.shenhai.mvpbase.model.bean.MyCollect

interface MyCollectView : BaseView {
    fun loadSuccess(data:MyCollect)
    fun getHeadSuccess(data:CollectCount)
    fun loadMoreSuccess(data:MyCollect)
}
