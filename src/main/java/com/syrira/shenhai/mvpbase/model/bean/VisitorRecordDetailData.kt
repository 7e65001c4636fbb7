/*
 * Holds a visitor record's company, review, photo fields and start and end times, with a default
 * for every field so it can be built without arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorRecordDetailData(
        val companyId: Int = 0,
        val photoCreateTime: Any = Any(),
        val companyName: String = "",
        val photoServiceUrl: Any = Any(),
        val visitorReview: VisitorReview = VisitorReview(),
        val startTime: Long = 0L,
        val virtualId: Int = 0,
        val isPhoto: Boolean = false,
        val endTime: Long = 0L
)
