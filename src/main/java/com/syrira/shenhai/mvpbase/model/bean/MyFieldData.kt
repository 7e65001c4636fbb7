/*
 * One page of MyFieldBean bookings with paging counts and a checkState of type Any.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MyFieldData(
    val Pages: Int = 0,// 页总数
    val total: Int = 0,  // 行总数
    val pageIndex: Int = 0, // 第几页
    val checkState: Any = Any(),   // 搜索状态
    val pageSize: Int = 0, // 每页数量
    val list: List<MyFieldBean> = listOf()
)
