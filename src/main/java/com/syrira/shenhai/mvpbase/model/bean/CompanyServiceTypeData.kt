/*
 * Immutable record holding one service order type's fields, with default values so every property
 * is set even when built from partial input.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every parameter has a default, so it can be built with no arguments; generated equals, hashCode
 * and copy cover all fifteen properties.
 */
data class CompanyServiceTypeData(
    val orderTypeId: Int = 0,
    val orderTypeName: String = "",
    val orderDepartmentId: Int = 0,
    val orderTypeSort: Int = 0,
    val orderTypeIsTenant: Boolean = false,
    val orderTypeIsOwner: Boolean = false,
    val orderTypeIsShow: Boolean = false,
    val orderTypeIcon: String = "",
    val orderTypeCreateTime: Long = 0L,
    val orderTypeCreateId: Int = 0,
    val orderTypeUpdateTime: Long = 0L,
    val orderTypeUpdateId: Int = 0,
    val orderTypeChannelId: Int = 0,
    val orderTypeIsDel: Int = 0,
    val orderJson: String = ""
)
