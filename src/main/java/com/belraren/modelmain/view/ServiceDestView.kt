/*
 * Extends BaseView with one method that takes an OrderTypeName and two that take ServiceDestData.
 * The two ServiceDestData methods differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderTypeName
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData

interface ServiceDestView: BaseView {
    fun getTypeSuccess(data: OrderTypeName)
    fun loadSuccess(data: ServiceDestData)

    fun loadMoreSuccess(data: ServiceDestData)
}
