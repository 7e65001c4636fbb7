package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every field has a default, so a no-argument constructor exists and unset numbers read 0, strings
 * empty.
 */
data class Notice(
    val parkNoticeId: Int = 0,//id
    val parkNoticeCode: String = "",//编号
    val parkNoticeTitle: String = "",//标题
    val parkNoticeCreateTime: Long = 0,//公告生成时间
    val parkNoticePublishTime: Long = 0,//公告发布时间
    val parkNoticeWeight: Int = 0,//权重
    val parkNoticeAuthor: String = "",//公告作者
    val parkNoticeIsDel: Int = 0,//公告是否删除
    val parkNoticeChannelId: Int = 0,//栏目id
    val parkNoticeContent: String = "",//公告内容
)
