/*
 * Extends BaseView with add success and failure callbacks and a String upload-endpoint callback.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface FieldAddFaceView : BaseView {
    fun addFail()
    fun addSuccess()
    fun uploadOssSuccess(systemOssEndpoint:String)
}
