/*
 * Pairs a numeric code with a list of OrderType entries, which is empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderTypeName(
        val code: Int = 0,
        val list : List<OrderType> = emptyList()
)
