/*
 * One page of work orders plus paging counters; list defaults to empty, not null.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderServiceData(
        val Pages: Int = 0,
        val total: Int = 0,
        val code: Int = 0,
        val pageIndex: Int = 0,
        val pageSize: Int = 0,
        val list: List<OrderService> = listOf()
)
