/*
 * Extends BaseView with two callbacks, for load and delete, neither of which carries data.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface MsgDetailView :BaseView{
    fun loadSuccess()
    fun deleteSuccess()
}
