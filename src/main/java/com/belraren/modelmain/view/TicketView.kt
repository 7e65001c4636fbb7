/*
 * Extends BaseView with two methods that both take ParkTicketData and differ only by name.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData

interface TicketView: BaseView {
    fun loadSuccess(data: ParkTicketData)

    fun loadMoreSuccess(data: ParkTicketData)
}
