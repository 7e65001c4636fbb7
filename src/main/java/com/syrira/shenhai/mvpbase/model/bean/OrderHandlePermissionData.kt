/*
 * Carries a single required integer, departmentAdmin, which has no default value.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderHandlePermissionData(val departmentAdmin:Int)
