/*
 * Holds one list entry; every field defaults to zero or an empty string, so an instance can be
 * built with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Only userZan and zanCount are var, so they alone can change on an existing instance.
 */
data class CircleListBean(
    val interactionInfoId: Long = 0,
    val interactionInfoCreateId: Int = 0,
    var userZan: Int = 0,
    val interactionInfoLinkPic: String = "",
    val interactionInfoLinkTitle: String = "",
    val interactionInfoCreateTime: Long = 0,
    val userName: String = "",
    val interactionInfoLinkUrl: String = "",
    var zanCount: Int = 0,
    val userHeadThumb: String = "",
    val interactionInfoCreateCompany: String = "",
    val interactionInfoChannelId: Int = 0,
    val interactionInfoPic: String = "",
    val msgCount: Int = 0,
    val interactionInfoHide: Int = 0,
    val classifyName: String = "",
    val interactionInfoContent: String = "",
    val interactionInfoVideo: String = "" //视频Url
)
