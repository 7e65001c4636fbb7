/*
 * Extends BaseView with a single callback that receives CodeData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CodeData

interface DoorCheckFraView : BaseView {
    fun getCodeSuccess(data: CodeData)
}
