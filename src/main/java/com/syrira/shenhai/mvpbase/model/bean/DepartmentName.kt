/*
 * Pairs a department id and name with a list of strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class DepartmentName(val names:List<String> = listOf() , val depId:Int = 0, val depName:String="") {
    /**
     * A new property is left out unless added here.
     */
    override fun toString(): String {
        return "DepartmentName(names=$names, depId=$depId, depName=${depName})"
    }
}
