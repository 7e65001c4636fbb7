/*
 * Extends BaseView with one method that takes a String and one that takes an Int.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface VisitorFaceAckView: BaseView {
    fun uploadOssSuccess(systemOssEndpoint: String)

    fun faceModifySuccess(visitorReviewFaceId: Int)
}
