/*
 * Holds one instrument reading; every property has a default, so it can be built without
 * arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class Instrument(
        val recoreTime: Long = 0L,
        val instrumentId: Int = 0,
        val instrumentPosition: String = "",
        val recoreValue: Int = 0,
        val instrumentNo: String = "",
        val annaleName: String = ""
)
