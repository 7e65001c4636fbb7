/*
 * One page of Instrument readings, with the total, page count, page index and page size.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InstrumentData(
        val dataMapList: List<Instrument> = listOf(),
        val total: Int = 0,
        val pages: Int = 0,
        val pageIndex: Int = 0,
        val pageSize: Int = 0
)
