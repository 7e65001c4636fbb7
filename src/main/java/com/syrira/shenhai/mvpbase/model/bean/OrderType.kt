/*
 * Describes one order type: its name, sort position, visibility, icon, and its audit, channel and
 * deletion fields.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Each field defaults to zero, false or empty.
 */
data class OrderType(
    val orderTypeId: Int = 0,   //订单类型id
    val orderTypeName: String = "",//名称
    val orderTypeSort: Int = 0,//排序
    val orderTypeIsShow: Boolean = false,//是否显示
    val orderTypeCreateTime: Long = 0L,
    val orderTypeCreateId: Int = 0,
    val orderTypeUpdateTime: Long = 0L,
    val orderTypeUpdateId: Int = 0,
    val orderTypeChannelId: Int = 0,
    val orderTypeIsDel: Int = 0,
    val orderTypeIcon: String = ""
)
