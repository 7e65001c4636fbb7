/*
 * Describes one park notice; every property has a default, so the class can also be built with no
 * arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ParkNotice(
    val parkNoticeId: Int = 0,
    val parkNoticeCode: String = "",
    val parkNoticeTitle: String = "",
    val parkNoticeCreateTime: Long = 0,
    val parkNoticePublishTime: Long = 0,
    val parkNoticeWeight: Int = 0,
    val parkNoticeAuthor: String = "",
    val parkNoticeIsDel: Int = 0,
    val parkNoticeChannelId: Int = 0,
    val parkNoticeContent: String = ""
)
