/*
 * Extends BaseView with one callback that receives EnterGuideData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData

interface EnterGuideView : BaseView {
    fun loadSuccess(data: EnterGuideData)
}
