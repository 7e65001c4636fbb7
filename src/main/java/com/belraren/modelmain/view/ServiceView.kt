/*
 * Extends BaseView with two methods, one receiving ServiceData and the other an
 * OrderHandlePermissionData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.ServiceData

interface ServiceView: BaseView {
    fun loadSuccess(data: ServiceData)

    fun getOrderHandlePermissionSuccess(data: OrderHandlePermissionData)
}
