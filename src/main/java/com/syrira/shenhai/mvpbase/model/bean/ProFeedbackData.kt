/*
 * Groups ProFeedback records with a page total and a time value, and defaults to an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ProFeedbackData(
    val totalPage: Int = 0,
    val currTime: Long = 0,
    val fields: List<ProFeedback> = listOf()
)
