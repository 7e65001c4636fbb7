/*
 * Extends BaseView with a single method that takes no arguments.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface ServiceDestResultView: BaseView {
    fun finishOrderService()
}
