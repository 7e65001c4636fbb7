/*
 * Extends BaseView with a callback for uploaded ImgUrlData and a data-free comment result.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData

interface CompanyServiceCommentView : BaseView {
    fun updateImgSuccess(data: ImgUrlData)
    fun commentSuccess()
}
