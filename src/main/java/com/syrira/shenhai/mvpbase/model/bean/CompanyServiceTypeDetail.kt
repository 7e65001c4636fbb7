/*
 * Holds one work-order type record as immutable values, each defaulting to an empty string, zero
 * or false, so it can be created with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * The generated equals and hashCode compare all fifteen constructor fields, so two records
 * differing only in orderTypeUpdateTime are unequal. Use copy to change a field.
 */
data class CompanyServiceTypeDetail(
    //工单类型id
    val orderTypeId:Int = 0,
    //工单类型名称
    val orderTypeName:String = "",
    //工单类型所属部落id
    val orderDepartmentId:Int = 0,
    //工单类型排序
    val orderTypeSort:Int = 0,
    //是否商户工单类型
    val orderTypeIsTenant:Boolean = false,
    //是否房东工单类型
    val orderTypeIsOwner:Boolean = false,
    //是否展示工单类型
    val orderTypeIsShow:Boolean = false,
    //工单类型默认图
    val orderTypeIcon:String = "",
    //创建时间
    val orderTypeCreateTime:Long = 0,
    //更新时间
    val orderTypeUpdateTime:Long = 0,
    val orderJson:String = "",
    //工单创建人
    val orderTypeCreateId:Int = 0,
    //渠道id
    val orderTypeChannelId:Int = 0,

    val orderTypeIsDel: Int = 0,
    val orderTypeUpdateId: Int =0
)
