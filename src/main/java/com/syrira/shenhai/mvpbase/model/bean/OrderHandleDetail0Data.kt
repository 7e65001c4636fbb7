/*
 * Holds the details of a single order-handling record as immutable values, with the two times
 * stored as Long and the contact, description, image and feedback details as strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default of zero or an empty string, so calling the constructor with no
 * arguments gives an instance with every field empty or zero.
 */
data class OrderHandleDetail0Data(

    val opId: Int = 0,

    val opStatus: Int = 0,

    val opCreateTime: Long = 0,

    val odPriority: Int = 0,

    val odRemarks: String = "",

    val osUserName: String = "",

    val osCompanyName: String = "",

    val osUserPhone: String = "",

    val osCompanyAddress: String = "",

    val osDescription: String = "",

    val osImgUrl: String = "",

    val opFeedback: String = "",

    val opImgUsrl: String = "",

    val opFinishTime: Long = 0

)
