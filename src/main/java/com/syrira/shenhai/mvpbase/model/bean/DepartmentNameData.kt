/*
 * Wraps a list of DepartmentName entries, empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class DepartmentNameData(val departmentList:List<DepartmentName> = listOf()) {
    /**
     * Each entry prints through DepartmentName's own toString.
     */
    override fun toString(): String {
        return "DepartmentNameData(departmentList=$departmentList)"
    }
}
