package com.syrira.shenhai.mvpbase.model.bean

/**
 * 进入活动
 */
data class EnterActivity(
        val title: String = "",
        val dateLong: Long = 0,
        val imageUrl: String = "",
        val address: String = "",
        val organiser: String = "",
        val activityState: Int = 0,
        val enterState:Int = 0
)
