/*
 * Extends BaseView with one method that takes a String and one that takes nothing.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface OrderServiceCommentView: BaseView {
    fun uploadOssSuccess(systemOssEndpoint: String)

    fun addSuccess()
}
