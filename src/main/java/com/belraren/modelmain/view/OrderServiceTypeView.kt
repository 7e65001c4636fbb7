/*
 * Extends BaseView with a single method that receives a list of OrderServiceTypeData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceTypeData

interface OrderServiceTypeView: BaseView {
    fun loadSuccess(data: List<OrderServiceTypeData>)
}
