/*
 * Holds one interaction record as an immutable value, along with the user name, user thumbnail and
 * classify name that go with it.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default, so the class can be built with no arguments; the data class gives
 * equals, hashCode and copy over all of its properties.
 */
data class InteractionInfo(
    val interactionInfoId: Int = 0,
    val interactionInfoCode: Any = Any(),
    val interactionInfoClassify: Int = 0,
    val interactionInfoCreateId: Int = 0,
    val interactionInfoCreateCompany: String = "",
    val interactionInfoChannelId: Int = 0,
    val interactionInfoCreateTime: Long = 0,
    val interactionInfoIsDel: Int = 0,
    val interactionInfoHide: Int = 0,
    val interactionInfoLinkPic: String = "",
    val interactionInfoLinkUrl: String = "",
    val interactionInfoLinkTitle: String = "",
    val interactionInfoPic: String = "",
    val interactionInfoContent: String = "",
    val userName: String = "",
    val userHeadThumb: String ="",
    val classifyName: String = "",
    val interactionInfoVideo: String = ""
)
