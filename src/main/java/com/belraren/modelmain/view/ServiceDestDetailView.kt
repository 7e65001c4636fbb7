/*
 * Extends BaseView with one method that receives ServiceDestDetailData and one that takes no
 * arguments.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestDetailData

interface ServiceDestDetailView: BaseView {
    fun loadSuccess(data: ServiceDestDetailData)

    fun editSuccess()
}
