/*
 * Holds one elevator card record; every field has a default value.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class elevatorCard(
    val elevatorCardId: Int = 0,
    val elevatorCardCardNo: String = "",
    val elevatorCardCompanyId: Any = Any(),
    val elevatorCardRoleId: Int = 0,
    val elevatorCardType: Int = 0,
    val elevatorCardEffTime: String = "",
    val elevatorCardCreateTime: Long = 0L,
    val objectName: Any = Any()
)
