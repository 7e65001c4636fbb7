/*
 * Holds one page of company service center entries, along with its paging counts and a code; every
 * field has a default value.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyServiceCenterData(
        val Pages: Int = 0,
        val total: Int = 0,
        val pageIndex: Int = 0,
        val code: Int = 0,
        val pageSize: Int = 0,
        val list: List<CompanyServiceCenter> = listOf()
)
