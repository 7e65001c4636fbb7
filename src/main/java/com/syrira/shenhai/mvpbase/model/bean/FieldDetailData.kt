/*
 * Immutable value holder whose properties all have defaults, so an instance can be built with no
 * arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldDetailData(
    val fieldDetail: String = "",
    val fieldName: String = "",
    val fieldTypeName: String = "",
    val fieldCapacity: Int = 0,
    val fieldAddress: String = "",
    val fieldImageList: List<String> = emptyList(),
    val fieldFee: Float = 0f
)
