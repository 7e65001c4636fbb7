/*
 * Pairs mutable priority, department id and remarks with a department list that starts empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

import java.util.ArrayList

data class OrderDepartment(
    var odPriority: Int = 0,
    var odDepartmentId: Int = 0,
    var odRemarks: String = "",
    val departmentList: ArrayList<DepartmentName> = arrayListOf()
)
