/*
 * Immutable record of integer, string and long fields plus one untyped field, with no behavior of
 * its own.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default; osDealPersons defaults to a fresh Any(), compared by identity, so
 * two no-argument instances are never equal.
 */
data class ServiceDestService(
    val osId: Int = 0,
    val osTypeId: Int = 0,
    val osCompanyId: Int = 0,
    val osUserId: Int = 0,
    val osOrigin: Int = 0,
    val osStatus: Int = 0,
    val osCreateId: Int = 0,
    val osCompanyName: String = "",
    val osUserName: String = "",
    val osDescription: String = "",
    val osImgUrl: String = "",
    val osCompanyAddress: String = "",
    val osUserPhone: String = "",
    val osCreateTime: Long = 0,
    val osUpdateTime: Long = 0,
    val osFinishTime: Long = 0,
    val osDealPersons: Any = Any(),
    val osFeedback: String = "",
    val osIsDel: Int = 0,
    val osChannelId: Int = 0
)
