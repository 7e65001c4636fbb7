/*
 * Extends BaseView with first-page and more-page MyMsgData callbacks and a data-free clean result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.MyMsgData

interface MyMsgView :BaseView{
    fun loadSuccess(data: MyMsgData)
    fun getMoreSuccess(data: MyMsgData)
    fun cleanSuccess()
}
