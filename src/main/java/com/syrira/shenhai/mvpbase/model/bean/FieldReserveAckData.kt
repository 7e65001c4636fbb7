/*
 * Immutable value holder repeating the detail properties plus a total fee and face fields, all
 * with defaults.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldReserveAckData(
    val fieldDetail: String = "",
    val fieldName: String = "",
    val totalFee: Float = 0f,
    val fieldTypeName: String = "",
    val facePersonName: Any = Any(),
    val fieldCapacity: Int = 0,
    val fieldFaceId: Int = 0,
    val fieldAddress: String = "",
    val fieldImageList: List<String> = emptyList(),
    val fieldFee: Float = 0f
)
