/*
 * Holds one page of order-handling results: paging fields, several counters and the page's
 * OrderHandle1 entries, each defaulting to zero or an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderHandle1Data(
    val Pages: Int = 0,
    val weekHandle: Int = 0,
    val total: Int = 0,
    val code: Int = 0,
    val pageIndex: Int = 0,
    val unprocessed: Int = 0,
    val pageSize: Int = 0,
    val list: List<OrderHandle1> = emptyList(),
    val confirmed: Int = 0,
    val monthHandle: Int = 0
)
