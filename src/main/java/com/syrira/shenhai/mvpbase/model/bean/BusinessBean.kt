package com.syrira.shenhai.mvpbase.model.bean

/**
 * @描述  业务列表实体类
 */
data class BusinessBean(
    val policyId: Long = 0L,
    val policyCode: String = "",
    val policyName: String = "",
    val policyClassify: Int = 0,
    val policyPic: String = "",
    val policyWeight: Int = 0,
    val policyIsRecommend: Int = 0,
    val policyIcon: String = "",
    val policyColor: Int = 0,
    val policyCreateTime: Long = 0L,
    val policyIsDel: Int = 0,
    val policyChannelId: Int = 0,
    val policyCreator: String = "",
    val policyContent: String = ""
)
