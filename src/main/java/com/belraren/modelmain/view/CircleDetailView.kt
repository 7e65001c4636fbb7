/*
 * Extends BaseView with callbacks for CircleDetailData, a posted CommentBean and a ZanBean result.
 * Two CommentData callbacks keep a first comment load apart from further ones.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData
import com.syrira.shenhai.mvpbase.model.bean.CommentBean
import com.syrira.shenhai.mvpbase.model.bean.CommentData
import com.syrira.shenhai.mvpbase.model.bean.ZanBean

interface CircleDetailView : BaseView {
    fun loadSuccess(data:CircleDetailData)
    fun commentSuccess(data: CommentBean)
    fun getCommentSuccess(data: CommentData)
    fun getMoreCommentSuccess(data: CommentData)
    fun dianzSuccess(data: ZanBean)
}
