/*
 * Immutable order-handling record; every field has an empty or zero default, so it builds with no
 * arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderPerson(
        val opImgUsrl :String = "",
        val opFinishTime:Long = 0L,
        val opCreateTime :Long = 0L,
        val opDealUserName:String = "",
        val opStatus:Int = 0,
        val opFeedback:String = "",
        val opDealUserPhone:String = ""
)
