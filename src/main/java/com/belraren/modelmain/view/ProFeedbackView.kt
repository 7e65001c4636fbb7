/*
 * Extends BaseView with two methods that both take ProFeedbackData and differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData

interface ProFeedbackView: BaseView {
    fun loadSuccess(data: ProFeedbackData)

    fun loadMoreSuccess(data: ProFeedbackData)
}
