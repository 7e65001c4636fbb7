/*
 * Extends BaseView with one method that takes ChannelData and one that takes an Int position.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ChannelData

interface ParkChooseView: BaseView {
    fun getDataSuccess(data: ChannelData)

    fun deleteSuccess(position: Int)
}
