/*
 * Extends BaseView with callbacks that deliver an ActivityCollect, an Int type value, and two
 * results that carry no data.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect

interface ActivityDetailView : BaseView {
    fun loadSuccess(data: ActivityCollect)
    fun collectionSuccess()
    fun checkTypeSuccess(data:Int)
    fun activityApplySuccess()
}
