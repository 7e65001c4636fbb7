/*
 * Extends BaseView with paired success and failure callbacks for a face change and an
 * upload-endpoint callback.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface FaceAckView : BaseView {
    fun faceModifySuccess()
    fun faceModifyFail()
    fun uploadOssSuccess(systemOssEndpoint: String)
}
