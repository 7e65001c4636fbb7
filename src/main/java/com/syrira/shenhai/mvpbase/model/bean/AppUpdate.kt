package com.syrira.shenhai.mvpbase.model.bean

/**
 * Description: 更新包
 */
data class AppUpdate(
    val isNow: Int = 0,//是否强制更新
    val version: String = "",//版本号
    val isUpdate: Int = 0,//是否更新
    val content: String = ""//内容
)
