/*
 * Extends BaseView with two methods that both take OrderServiceData and differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData

interface PropertyServiceCenterView: BaseView {
    fun loadSuccess(data: OrderServiceData)

    fun loadMoreSuccess(data: OrderServiceData)
}
