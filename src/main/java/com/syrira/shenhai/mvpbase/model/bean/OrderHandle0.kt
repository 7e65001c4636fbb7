/*
 * Immutable record of one entry whose fields all default to zero or an empty string.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderHandle0(
    val opId: Int = 0,
    val opCreateTime: Long = 0,
    val opStatus: Int = 0,
    val osDescription: String = "",
    val opTypeName: String = "",
    val osCompanyName: String = ""
)
