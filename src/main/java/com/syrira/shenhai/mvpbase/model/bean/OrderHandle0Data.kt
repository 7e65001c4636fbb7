/*
 * Holds one page of OrderHandle0 entries together with paging values and several counts; every
 * field defaults to zero or empty, so it can be built with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderHandle0Data(
    val Pages: Int = 0,
    val weekFinish: Int = 0,
    val total: Int = 0,
    val code: Int = 0,
    val pageIndex: Int = 0,
    val expiredNum: Int = 0,
    val pageSize: Int = 0,
    val list: List<OrderHandle0> = emptyList(),
    val oders: Int = 0,
    val monthFinish: Int = 0
)
