/*
 * Immutable value holder; each property defaults to zero or an empty string, so construction needs
 * no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldFaceData(
    val fieldFaceId: Int = 0,
    val fieldFaceUserId: Int = 0,
    val fieldFaceName: String = "",
    val fieldFacePhoto: String = "",
    val fieldFaceIsDefault: Int = 0,
    val fieldFaceCreateTime: Long = 0L,
    val fieldFaceIsDel: Int = 0,
    val fieldFaceChannelId: Int = 0
)
