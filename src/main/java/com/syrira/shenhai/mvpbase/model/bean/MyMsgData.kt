/*
 * Holds one page of MessageBean items with paging counts, each defaulting to zero or empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MyMsgData(
    val total: Int = 0,
    val pages: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<MessageBean> = emptyList()
)
