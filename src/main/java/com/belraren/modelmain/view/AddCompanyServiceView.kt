/*
 * Extends BaseView with callbacks that hand an implementer uploaded image URL data, a user detail,
 * a type detail, and a data-free add result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeDetail
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData

interface AddCompanyServiceView : BaseView {
    fun updateImgSuccess(data: ImgUrlData)
    fun getUserDetailSuccess(data: CompanyServiceUserDetail)
    fun getTypeDetailSuccess(data: CompanyServiceTypeDetail)
    fun addCompanyServiceSuccess()
}
