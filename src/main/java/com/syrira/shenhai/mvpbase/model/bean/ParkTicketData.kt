/*
 * Wraps one page of park tickets with the total, page count, page index and page size.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ParkTicketData(
        val total: Int = 0,
        val pages: Int = 0,
        val pageIndex: Int = 0,
        val pageSize: Int = 0,
        val partList: List<ParkTicket> = emptyList()
)
