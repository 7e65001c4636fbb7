/*
 * Holds one visitor review record as immutable values, with equals, hashCode and copy generated
 * from all nineteen fields.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every field has a default, so it can be built with no arguments; visit type defaults to -1
 * rather than 0, and each Any field gets its own new object.
 */
data class VisitorReview(
    val visitorReviewId: Int = 0,
    val visitorReviewStatus: Int = 0,
    val visitorReviewCreateTime: Long = 0L,  //创建时间
    val visitorReviewName: String = "",  //访客姓名
    val visitorReviewContract: String = "", //访客手机号
    val visitorReviewCompanyId: Int = 0,  //所属公司
    val visitorReviewIdcard: String = "",  //身份证号
    val visitorReviewRemark: String = "", //备注
    val visitorReviewChannelId: Int = 0,  //可进通道信息
    val visitorReviewStartTime: Long = 0L,  //有效时间
    val visitorReviewEndTime: Long = 0L,
    val visitorReviewUserId: Int = 0, //邀请用户
    val visitorReviewVisitType: Int = -1,  //访客类型
    val visitorReviewIsDel: Int = 0,
    val visitorReviewNum: Int = 0,  //通行次数
    val visitorReviewIsPark: Int = 0,  //是否有停车权限
    val visitorReviewUserOpenid: Any = Any(),
    val visitorReviewFaceId: Any = Any(),  //人脸库id
    val visitorReviewCheckTime: Any = Any()
)
