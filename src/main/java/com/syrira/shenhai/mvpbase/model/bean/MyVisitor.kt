package com.syrira.shenhai.mvpbase.model.bean

/**
 * 描述：我的访客
 */
data class MyVisitor(
    val visitorReviewId: Int = 0,
    val visitorReviewStatus: Int = 0,
    val visitorReviewCreateTime: Long = 0,
    val visitorReviewName: String = "",
    val visitorReviewContract: String = "",
    val visitorReviewCompanyId: Int = 0,
    val visitorReviewIdcard: String = "",
    val visitorReviewRemark: String = "",
    val visitorReviewChannelId: Int = 0,
    val visitorReviewStartTime: Long = 0,
    val visitorReviewEndTime: Long = 0,
    val visitorReviewUserId: Int = 0,
    val visitorReviewVisitType: Int = 0,
    val visitorReviewIsDel: Int = 0,
    val visitorReviewNum: Int = 0,
    val visitorReviewIsPark: Int = 0,
    val visitorReviewUserOpenid: Any = Any(),
    val visitorReviewFaceId: Any = Any(),
    val visitorReviewCheckTime: Any = Any()
)
