/*
 * Extends BaseView with two methods that both receive a NoticeData and differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.NoticeData

interface NoticeView: BaseView {
    fun loadSuccess(data: NoticeData)

    fun loadMoreNoticeSuccess(data: NoticeData)
}
