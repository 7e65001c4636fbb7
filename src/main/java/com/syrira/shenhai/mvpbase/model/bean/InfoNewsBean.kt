/*
 * Holds one information publish record as a flat data class with a classify name and colour. Every
 * property has a default value of zero, empty string or a plain Any, so an instance can be built
 * with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InfoNewsBean(
    val informationPublishId: Int = 0,
    val informationPublishCode: String = "",
    val informationPublishTitle: String = "",
    val informationPublishCreateTime: Long = 0,
    val informationPublishWeight: Int = 0,
    val informationPublishIsRecommend: Int = 0,
    val informationPublishAuthor: String = "",
    val informationPublishThumbnail: String = "",
    val informationPublishTime: Long = 0,
    val informationPublishShow: Int = 0,
    val informationPublishRecommendImage: String = "",
    val informationPublishAbstract: String = "",
    val informationPublishEditModel: Int = 0,
    val informationPublishIsDel: Int = 0,
    val informationPublishChannelId: Int = 0,
    val informationPublishClassifyId: Int = 0,
    val informationPublishContent: Any = Any(),
    val classifyName: String = "",
    val classifyColor: Int = 0
)
