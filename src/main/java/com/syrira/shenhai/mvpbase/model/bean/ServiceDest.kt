/*
 * Holds one service order record as a data class; every field has a default, so a no-argument
 * instance exists.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServiceDest(
    val osId: Int = 0,
    val osTypeName: String = "",
    val osCompanyName: String = "",
    val osUserName: String = "",
    val osUserPhone: String = "",
    val osCreateTime: Long = 0L,
    val osOrigin: Int = 0,
    val osStatus: Int = 0,
    val osDealPersons: Any = Any(),
    val osDescription: String = ""
)
