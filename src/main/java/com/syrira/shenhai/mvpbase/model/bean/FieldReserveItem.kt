/*
 * Holds two start/end time string pairs and a mutable int state, default 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldReserveItem(
     val startTime: String="",
     val endTime: String="",
     val startTime1: String="",
     val endTime1: String="",
     var state: Int=0

)
