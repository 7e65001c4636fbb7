/*
 * Extends BaseView with one method that receives an AboutParkData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AboutParkData

interface ParkMsgView: BaseView {
    fun loadDataSuccess(data: AboutParkData)
}
