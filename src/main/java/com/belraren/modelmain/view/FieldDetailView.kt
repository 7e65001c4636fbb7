/*
 * Extends BaseView with one callback that receives FieldDetailData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData

interface FieldDetailView : BaseView {
    fun loadSuccess(data: FieldDetailData)
}
