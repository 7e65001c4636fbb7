/*
 * Immutable value type where every property has a default, so building it with no arguments gives
 * zeros, false and empty strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Generated equals, hashCode and copy cover all eleven properties, including the timestamps.
 */
data class OrderServiceTypeData(
    val orderTypeId:Int=0,
    val orderTypeName:String="",
    val orderTypeSort:Int=0,
    val orderTypeIsShow:Boolean=false,
    val orderTypeCreateTime:Long=0L,
    val orderTypeCreateId:Int=0,
    val orderTypeUpdateTime:Long=0L,
    val orderTypeUpdateId:Int=0,
    val orderTypeChannelId:Int=0,
    val orderTypeIsDel:Int=0,
    val orderTypeIcon:String=""
)
