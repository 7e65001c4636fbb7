/*
 * One page of ParkActivity items plus paging counts; every field has a default value.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MyCollect(
    val total: Int = 0,                 // 行总数
    val pages: Int = 0,                 // 页总数
    val pageIndex: Int = 0,             // 第几页
    val pageSize: Int = 0,              // 每页数量
    val partList: List<ParkActivity> = listOf()
)
