/*
 * Groups OrderDepartment entries under a service id and creator name; the id and name can be
 * reassigned, and the list's contents can change.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderDepartmentData(
    var orderServiceId:String = "",
    var odCreateName:String = "",
    val orderDepartments:ArrayList<OrderDepartment> = ArrayList()
)
