/*
 * One page of AssessDailyRecord entries with its paging counters. The list defaults to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessDailyRecordData(
    val Pages: Int = 0,
    val total: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val list: List<AssessDailyRecord> = listOf()
)
