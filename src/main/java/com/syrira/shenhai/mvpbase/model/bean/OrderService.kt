/*
 * Immutable service work order; OrderServiceData holds a page of these in its list.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every field has a default, so both flags start false, leaving dispatch and rating off unless
 * set.
 */
data class OrderService(
        val osId :Int = 0,                  // 工单ID
        val osDescription: String = "",     // 描述
        val osImgUrl: String = "",          // 图片
        val osCreateTime :Long = 0L,        // 创建时间
        val osFeedback: String = "",        // 反馈
        val osStatus: Int = 0,              // 状态
        val osUpdateTime:Long = 0L,         // 更新时间
        val osFinishTime :Long = 0L,         //完成时间
        val orderTypeName :String = "",
        val distribute:Boolean = false, // 派单可用
        val comment:Boolean = false    // 评价可用
)
