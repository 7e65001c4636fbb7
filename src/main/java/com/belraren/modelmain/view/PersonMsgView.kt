/*
 * Extends BaseView with five methods: one takes a UserDetail, one takes a String, and three take
 * no arguments.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.UserDetail

interface PersonMsgView: BaseView {
    fun loadSuccess(data: UserDetail)

    fun uploadOssSuccess(systemOssEndpoint: String)

    fun changeNameSuccess()

    fun changeHeadSuccess()

    fun changeCompanySuccess()
}
