/*
 * Pairs a timestamp with visitor records; omitted fields default to zero or empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ManageVisitorSystemData(
    val nowTime: Long = 0,
    val visitorList: List<ManageVisitorSystem> = listOf()
)
