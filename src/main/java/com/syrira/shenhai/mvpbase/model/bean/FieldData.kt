/*
 * Holds one page of fields, with the page index, page size, page count and total beside the list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldData(val pageIndex: Int = 0,
                     val Pages: Int = 0,
                     val pageSize: Int = 0,
                     val total: Int = 0,
                     val list: List<FieldBean> = listOf())
