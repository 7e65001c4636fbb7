package com.syrira.shenhai.mvpbase.model.bean

/**
 * Description: 图片轮播
 */
data class AppBanner(
    val appBannerId: Int = 0,
    val appBannerPic: String = "",
    val appBannerSort: Int = 0,
    val appBannerCreateTime: Long = 0,
    val appBannerIsDel: Int = 0,
    val appBannerChannelId: Int = 0
)
