package com.syrira.shenhai.mvpbase.model.bean

/**
 * 所选员工
 */
data class DepartmentPersonCheckedData(
        val depStaffUserId: Int = 0,
        val depStaffName: String = ""
)
