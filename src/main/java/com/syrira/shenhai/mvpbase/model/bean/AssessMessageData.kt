package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of assessment messages. Unlike AssessDailyRecordData, the page count is read as
 * lower-case pages.
 */
data class AssessMessageData(
    val pages: Int = 0,
    val total: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val list: List<AssessMessage> = listOf()
)
