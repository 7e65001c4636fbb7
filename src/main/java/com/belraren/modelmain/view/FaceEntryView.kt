/*
 * Extends BaseView with one callback that receives a MyFaceDetail.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.MyFaceDetail

interface FaceEntryView : BaseView {
    fun getMyFaceDetailSuccess(data: MyFaceDetail)
}
