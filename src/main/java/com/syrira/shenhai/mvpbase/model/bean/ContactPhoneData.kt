/*
 * Holds one page of contact entries alongside its paging counters.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ContactPhoneData(
    val total: Int = 0,
    val pages: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<ContactPhone> = emptyList()
)
