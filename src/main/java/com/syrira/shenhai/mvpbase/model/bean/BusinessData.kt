/*
 * One page of BusinessBean entries with total, page count, index and size; absent fields default
 * to zero or empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class BusinessData(
    val total: Int = 0,
    val pages: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<BusinessBean> = emptyList()
)
