/*
 * Holds one mortar card record with the same fields as elevatorCard except objectName, each with a
 * default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class mortarCard(
    val mortarCardId: Int = 0,
    val mortarCardCardNo: String = "",
    val mortarCardCompanyId: Any = Any(),
    val mortarCardRoleId: Int = 0,
    val mortarCardType: Int = 0,
    val mortarCardEffTime: String = "",
    val mortarCardCreateTime: Long = 0L
)
