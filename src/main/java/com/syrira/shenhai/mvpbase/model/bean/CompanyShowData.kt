/*
 * Wraps one page of show entries with paging counts and status fields.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyShowData (
    val total: Int=0,
    val pages: Int=0,
    val code: Int=0,
    val data: String="",
    val pageIndex: Int=0,
    val pageSize: Int=0,
    val message: String="",
    val partList: List<CompanyShowBean> = listOf()
)
