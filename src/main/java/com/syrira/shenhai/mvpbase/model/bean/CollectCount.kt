package com.syrira.shenhai.mvpbase.model.bean

/**
 * @desc: 我的收藏数量
 */
data class CollectCount(
    // 资讯数量
    val infoPublishesCount: Int = 0,
    // 政策数量
    val policiesCount: Int = 0,
    // 园区活动数量
    val parkActivitiesCount: Int = 0
)
