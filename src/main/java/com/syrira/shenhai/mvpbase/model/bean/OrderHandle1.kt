/*
 * Immutable record shaped like OrderHandle0, with od-prefixed id, time and status fields and an
 * order type name.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderHandle1(
    val odId: Int = 0,
    val odCreateTime: Long = 0,
    val odStatus: Int = 0,
    val osDescription: String = "",
    val orderTypeName: String = "",
    val osCompanyName: String = ""
)
