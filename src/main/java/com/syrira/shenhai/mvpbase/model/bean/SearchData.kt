/*
 * Holds a paged search response: counts, status code, message, and the records in partList, which
 * is empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

class SearchData(
    val total: Int = 0,
    val pages: Int = 0,
    val code: Int = 0,
    val data: String = "",
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val message: String = "",
    val partList: List<SearchBean> = listOf()
)
