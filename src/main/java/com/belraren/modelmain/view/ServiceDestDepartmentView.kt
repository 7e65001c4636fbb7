/*
 * Extends BaseView with one method that receives DepartmentNameData and one that takes no
 * arguments.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData

interface ServiceDestDepartmentView: BaseView {
    fun getNamesSuccess(data: DepartmentNameData)

    fun addOrderDepartmentSuccess()
}
