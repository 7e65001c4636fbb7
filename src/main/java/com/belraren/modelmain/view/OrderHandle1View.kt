/*
 * Extends BaseView with two methods that both take an OrderHandle1Data and differ only in name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle1Data

interface OrderHandle1View: BaseView {
    fun loadSuccess(data: OrderHandle1Data)

    fun loadMoreSuccess(data: OrderHandle1Data)
}
