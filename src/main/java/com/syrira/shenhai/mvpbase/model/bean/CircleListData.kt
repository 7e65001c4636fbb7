/*
 * Holds CircleListBean entries with total, pages, pageIndex and pageSize counts.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CircleListData(
    val total: Int = 0,
    val pages: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<CircleListBean> = listOf()
)
