/*
 * Extends BaseView with callbacks receiving a UseInfoBean and an AppUpdate for the implementer to
 * handle.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AppUpdate
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean

interface MainView : BaseView {
    fun loadSuccess(data: UseInfoBean)
    fun getAppVersionSuccess(data: AppUpdate)
}
