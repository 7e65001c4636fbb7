/*
 * Extends BaseView with a single method that receives an OrderServiceDetailData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceDetailData

interface OrderServiceDetailView: BaseView {
    fun loadSuccess(data: OrderServiceDetailData)
}
