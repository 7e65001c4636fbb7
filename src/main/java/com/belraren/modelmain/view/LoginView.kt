/*
 * Extends BaseView with callbacks for LoginData, a sent notice, ChannelOutData, a String message
 * for choosing a channel, and a Long countdown value.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ChannelOutData
import com.syrira.shenhai.mvpbase.model.bean.LoginData

interface LoginView : BaseView {
    fun loginSuccess(data: LoginData)
    fun countdown(aLong: Long)
    fun sendSuccess()
    fun getApiChannalUrlSuccess(data: ChannelOutData)
    fun chooseChannel(msg:String)
}
