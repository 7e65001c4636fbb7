/*
 * Immutable zan record with ids, time, delete flag and user display fields, all defaulted.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ZanBean(
        val zanId: Int = 0,
        val zanInteractionInfoId: Int = 0,
        val zanUserId: Int = 0,
        val zanTime: Long = 0L,
        val zanIsDel: Int = 0,
        val userName: String = "",
        val userHeadThumb: String = ""
)
