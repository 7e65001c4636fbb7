package com.syrira.shenhai.mvpbase.model.bean

/**
 * 首页数据. Every list defaults to empty, so IndexData() is the state before anything is loaded.
 */
data class IndexData(
    // 园区公告
    val parkNoticeList: List<ParkNotice> = emptyList(),
    // 轮播图
    val appBannerList: List<AppBanner> = emptyList(),
    // 热门活动
    val activityList: List<ActivityBean> = emptyList(),
    // 行业快讯
    val policyList: List<BusinessBean> = emptyList(),
    // 园区新闻
    val informationPublishList: List<InformationPublish> = emptyList(),
    // 服务入口
    val appEntranceList: List<AppEntrance> = emptyList()
)
