package com.syrira.shenhai.mvpbase.model.bean

/**
 * @描述 积分乐享详情实体类
 */
data class CircleDetailData(
    val interactionInfo: InteractionInfo = InteractionInfo(),
    val zanList: List<ZanBean> = emptyList(),
    val userZan: Int = 0,//1为已点赞0为未点赞
    val msgCount: Int = 0,//评论数量
    val zanCount: Int = 0//点赞数量
)
