/*
 * Holds one user's name, company, mobile number, position state and ids as immutable values, each
 * defaulting to empty or zero.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyServiceUserDetail(
    //用户姓名
    val osUserName:String = "",
    //用户公司名称
    val userCompanyName:String = "",
    //用户手机号
    val userMobile:String = "",
    //用户身份状态
    val userPostionState:String = "",
    //用户id
    val odUserId:Int = 0,
    //部落id
    val osCompanyId:Int = 0,
)
