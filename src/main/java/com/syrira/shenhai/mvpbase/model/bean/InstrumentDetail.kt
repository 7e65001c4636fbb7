/*
 * Carries the same fields as Instrument plus nowDate, recoreImgurl and recoreRemarks; every
 * property defaults to zero or an empty string.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InstrumentDetail(
        val nowDate:Long =0L,
        val recoreTime: Long = 0L,
        val instrumentId:Int =0,
        val instrumentPosition:String ="",
        val recoreImgurl:String ="",
        val recoreValue:Int =0,
        val instrumentNo:String ="",
        val annaleName:String = "",
        val recoreRemarks: String = ""
)
