/*
 * Holds one policy entry as an immutable value: its text fields, picture, icon and color, weight,
 * flags and creation data.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * policyCreator defaults to a new Any instance each time, so two default-built Policy objects
 * compare unequal.
 */
data class Policy(
        val policyId: Int = 0,
        val policyCode: String = "",
        val policyName: String = "",
        val policyClassify: String = "",
        val policyPic: String = "",
        val policyWeight: Int = 0,
        val policyIsRecommend: Int = 0,
        val policyIcon: String = "",
        val policyColor: Int = 0,
        val policyCreateTime: Long = 0,
        val policyIsDel: Int = 0,
        val policyChannelId: Int = 0,
        val policyCreator: Any = Any(),
        val policyContent: String = ""
)
