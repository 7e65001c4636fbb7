/*
 * Visitor check detail holding the check record's fields plus a photo URL, an isPhoto flag and
 * photoCreateTime, which is a String unlike the Long times.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ManageVisitorCheckDetailData(
    val companyContractName: String = "",//公司合同名称
    val visitorCreateTime: Long = 0,//创建时间
    val photoCreateTime: String = "",//拍摄时间
    val visitorReviewStartTime: Long = 0,//开始时间
    val photoServiceUrl: String = "",//照片路径
    val isPhoto: Boolean = false,//是否照片
    val visitorReview: VisitorReview = VisitorReview(),
    val visitorReviewEndTime: Long = 0,//结束时间
)
