/*
 * Extends BaseView with four methods in two pairs: two take ServicePhoneData and two take
 * ContactPhoneData. Within each pair, the methods differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ContactPhoneData
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData

interface ServicePhoneView: BaseView {
    fun loadServeSuccess(data: ServicePhoneData)

    fun loadServeMoreSuccess(data: ServicePhoneData)

    fun loadContactSuccess(data: ContactPhoneData)

    fun loadContactMoreSuccess(data: ContactPhoneData)
}
