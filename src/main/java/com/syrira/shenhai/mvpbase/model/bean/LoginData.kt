package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; unset values
 * read as empty strings or 0.
 */
data class LoginData(
    val userToken: String = "",//用户登录token
    val isLogin: Int = 0,//判断是否登录
    val userChannelId: Int = 0,//渠道id
    val userConfirmState: Int = 0,//用户信息完整度
    val userGuardState: Int = 0,//职务
    val userPostionState: Int = 0,//岗位
    val userMobile: String = "",//手机号
    val userCompanyId: String = "",//企业Id
    val userName: String = "",//用户名
    val userId: Int = 0,//用户id
    val roleName: String = ""
)
