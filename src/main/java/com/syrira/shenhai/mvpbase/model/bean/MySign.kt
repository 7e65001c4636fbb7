/*
 * Same paging fields and defaults as MyMsgData, but the page holds EnterActivity items.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MySign(
    val total: Int = 0,
    val pages: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<EnterActivity> = emptyList()
)
