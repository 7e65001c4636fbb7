/*
 * Extends BaseView with one method that receives a list of DepartmentPersonData and one that takes
 * no arguments.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonData

interface OrderAssignView: BaseView {
    fun loadSuccess(data: List<DepartmentPersonData>)

    fun addDistributeOrderSuccess()
}
