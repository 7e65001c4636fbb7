/*
 * Pairs a reassignable UserBean with company, reminder and channel fields, each with a default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class UseInfoBean(
    val havaCompany: Boolean=false,//是否拥有公司
    val remindState: Int=0,//提醒状态
    val channelName: String="",
    var user: UserBean = UserBean(),
    val haveRemind: Boolean=false//是否有提醒
)
