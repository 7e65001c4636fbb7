package com.syrira.shenhai.mvpbase.model.bean

/**
 * @desc: 互动分类
 */
data class Classify(
    // 分类ID
    val interactionClassifyId: Int = 0,
    // 分类编码
    val interactionClassifyCode: String = "",
    // 分类名称
    val interactionClassifyName: String = "",
    // 排序
    val interactionClassifySort: Int = 0,
    // 创建时间
    val interactionClassifyCreateTime: Long = 0L,
    // 是否删除
    val interactionClassifyIsDel: Int = 0,
    // 渠道ID
    val interactionClassifyChannelId: Int = 0,
)
