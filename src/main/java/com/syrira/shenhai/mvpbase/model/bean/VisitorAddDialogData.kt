/*
 * Bundles a visitor name, an integer visit type code and start and end time strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorAddDialogData(
    val name: String = "",
    val visitorReviewVisitType: Int = 0,
    val visitorReviewStartTime: String = "",
    val visitorReviewEndTime: String = ""
)
