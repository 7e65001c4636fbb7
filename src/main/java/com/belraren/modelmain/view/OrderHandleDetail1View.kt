/*
 * Extends BaseView with a single method that receives one OrderHandleDetail1Data.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail1Data

interface OrderHandleDetail1View: BaseView {
    fun loadSuccess(data: OrderHandleDetail1Data)
}
