/*
 * Extends BaseView with two callbacks, both taking ActivityData, one for a first load and one for
 * further loads.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ActivityData

interface ActivityView : BaseView {
    fun loadSuccess(data: ActivityData)
    fun getMoreSuccess(data: ActivityData)
}
