/*
 * Extends BaseView with callbacks for UseInfoBean, LoginData and a String channel message, plus
 * two data-free results for cancel and logout.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean

interface MyView :BaseView{
    fun loadSuccess(data: UseInfoBean)
    fun loginSuccess(data:LoginData)
    fun cancelSuccess()
    fun loginOut()
    fun chooseChannel(msg:String)
}
