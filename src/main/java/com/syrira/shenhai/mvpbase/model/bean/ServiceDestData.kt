/*
 * Holds one page of service order records with paging values and order counts; each field defaults
 * to zero or empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServiceDestData(
    val Pages: Int = 0,
    val total: Int = 0,
    val pageIndex: Int = 0,
    val alltotal: Int = 0,
    val confirmNowOrders: Int = 0,
    val longTimeDealOrders: Int = 0,
    val overdueNowOrders: Int = 0,
    val pageSize: Int = 0,
    val list: List<ServiceDest> = emptyList(),
    val notDealOrders: Int = 0
)
