/*
 * Extends BaseView with a single data-free callback for a completed change.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface MsgPerfectView :BaseView{
    fun changeSuccess()
}
