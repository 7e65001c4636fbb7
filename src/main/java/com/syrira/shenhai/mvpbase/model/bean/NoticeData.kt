/*
 * Holds one page of Notice items together with paging counts, a status code and a message, each
 * defaulting when absent.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class NoticeData(
    val total: Int = 0,//总数量
    val pages: Int = 0,//总页数
    val code: Int = 0,//状态码
    val data: String = "",
    val pageIndex: Int = 0,
    val pageSize: Int = 0,//每页数量
    val message: String = "",//状态描述
    val partList: List<Notice> = listOf()
)
