package com.syrira.shenhai.mvpbase.model.bean

/**
 * Each field defaults to 0, 0L or an empty string when not supplied.
 */
data class OrderHandleEmployee(
        val opStatus:Int = 0, //状态
        val opCreateTime:Long = 0L,  //创建时间
        val depStaffName:String = "", //姓名
        val depStaffPhone: String = "",//联系电话
        val opFeedback: String = "",//反馈
        val opImgUsrl: String = ""//反馈图片
)
