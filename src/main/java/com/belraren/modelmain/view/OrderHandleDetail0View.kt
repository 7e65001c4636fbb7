/*
 * Extends BaseView with a single method that receives one OrderHandleDetail0Data.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail0Data

interface OrderHandleDetail0View: BaseView {
    fun loadSuccess(data: OrderHandleDetail0Data)
}
