package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default, so an empty instance is valid. fieldId is typed Any and defaults
 * to a plain Any() object, not null.
 */
data class MyFieldBean(
    val id: Int = 0,         //订单id
    val fieldName: String = "",  //场地名
    val address: String = "",//场地地址
    val capacity: Int = 0, //容量
    val fieldFee: Float = 0f, //场地费用
    val appName: String = "", //  联系人名字
    val appMobile: String = "", // 联系人号码
    val appCreatedTime: Long = 0, // 预约时间
    val companyName: String = "", //  公司名字
    val appStartTime: Long = 0L,  // 预约开始时间
    val appEndTime: Long = 0L, // 预约结束时间
    val appTotalPrice: Float = 0f, // 租借价格
    val appState: Int = 0, // 审核状态
    val fieldType: Int = 0, // 类型
    val fieldId: Any = Any(), // 场地id
    val fieldImg: String = "" // 场地图片
)
