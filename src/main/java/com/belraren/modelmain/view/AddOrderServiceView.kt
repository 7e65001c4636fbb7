/*
 * Extends BaseView with callbacks for an uploaded file's String endpoint, an
 * OrderServiceUserDetail, and a data-free add result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceUserDetail

interface AddOrderServiceView : BaseView {
    fun uploadOssSuccess(systemOssEndpoint: String)
    fun getUserDetailSuccess(data: OrderServiceUserDetail)
    fun addSuccess()
}
