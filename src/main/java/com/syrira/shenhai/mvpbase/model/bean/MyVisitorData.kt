/*
 * Holds a visit's create, start and end times plus the nested MyVisitor, which Gson reads from the
 * "VisitorReview" key.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.google.gson.annotations.SerializedName

data class MyVisitorData(
    val createTime: Long = 0,
    val startTime: Long = 0,
    val endTime: Long = 0,
    @SerializedName("VisitorReview") val visitorReview: MyVisitor = MyVisitor()
)
