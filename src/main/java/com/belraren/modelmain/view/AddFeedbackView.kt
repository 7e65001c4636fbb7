/*
 * Extends BaseView with a data-free add callback and an upload callback carrying a String
 * endpoint.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface AddFeedbackView : BaseView {
    fun addSuccess()
    fun uploadOssSuccess(systemOssEndpoint: String)
}
