package com.syrira.shenhai.mvpbase.model.bean

/**
 * 资讯发布信息
 */
data class InformationPublish(
    val informationPublishId: Int = 0,
    val informationPublishCode: String = "",
    val informationPublishTitle: String = "",
    val informationPublishCreateTime: Long = 0L,
    val informationPublishWeight: Int = 0,
    val informationPublishIsRecommend: Int = 0,
    val informationPublishAuthor: String = "",
    val informationPublishThumbnail: String = "",
    val informationPublishTime: Long = 0L,
    val informationPublishShow: Int = 0,
    val informationPublishRecommendImage: String = "",
    val informationPublishAbstract: String = "",
    val informationPublishEditModel: Int = 0,
    val informationPublishIsDel: Int = 0,
    val informationPublishChannelId: Int = 0,
    val informationPublishClassifyId: Int = 0,
    val informationPublishContent: String = "",
    val classifyName: Any = Any()
)
