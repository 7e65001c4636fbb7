/*
 * Holds one page of activities with its paging counters, all zero by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ActivityData (
    val total : Int = 0,
    val pages : Int = 0,
    val pageIndex : Int = 0,
    val pageSize : Int = 0,
    val partList :List<ActivityBean> = emptyList()
)
