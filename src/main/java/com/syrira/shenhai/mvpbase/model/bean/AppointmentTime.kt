package com.syrira.shenhai.mvpbase.model.bean

/**
 * Description: 预约time
 */
data class AppointmentTime(
    val appStartTime: Long = 0,//开始时间
    val appEndTime: Long = 0//结束时间
)
