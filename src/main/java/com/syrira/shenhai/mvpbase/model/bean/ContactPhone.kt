/*
 * Immutable value holding one contact entry; equality, copy and toString come from all eleven
 * properties.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * All parameters have defaults, so a no-argument constructor also exists on the JVM.
 */
data class ContactPhone(
    val contactInformationId: Int = 0,
    val contactInformationCode: String = "",
    val contactInformationName: String = "",
    val contactInformationLinkman: String = "",
    val contactInformationPhone: String = "",
    val contactInformationSort: Int = 0,
    val contactInformationCreateTime: Long = 0L,
    val contactInformationIsDel: Int = 0,
    val contactInformationChannelId: Int = 0,
    val contactInformationContent: String = "",
    val upDown: Int = 0
)
