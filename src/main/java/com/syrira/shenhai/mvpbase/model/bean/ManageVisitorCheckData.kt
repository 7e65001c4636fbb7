/*
 * Visitor check record with a contract name, three Long times and a VisitorReview; every field has
 * a default value.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ManageVisitorCheckData(
    val companyContractName: String = "",//公司合同名称
    val visitorCreateTime: Long = 0,//创建时间
    val visitorReviewStartTime: Long = 0,//开始时间
    val visitorReviewEndTime: Long = 0,//结束时间
    val visitorReview: VisitorReview = VisitorReview()
)
