/*
 * Holds a customer-service contact's name, company, phone, address and company id.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * All fields have defaults, so it can be built with no arguments.
 */
data class OrderServiceUserDetail (
    val osUserName: String = "",        //	客服名称
    val userCompanyName: String = "",   //	客服所在公司名称
    val userMobile: String = "",        //	客服手机号
    val userPostionState: String = "3",
    val osCompanyAddress: String = "",  //	客服所在地址
    val osCompanyId: Int = 0           //	客服公司id
)
