/*
 * Wraps a list of CompanyBean values, defaulting to an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyData(
    val list: List<CompanyBean> = listOf()
)
