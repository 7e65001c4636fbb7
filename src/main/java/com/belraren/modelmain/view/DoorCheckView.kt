/*
 * Extends BaseView with a single callback that receives OfflineCodeData.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData

interface DoorCheckView : BaseView {
    fun getOfflineCodeSuccess(data: OfflineCodeData)
}
