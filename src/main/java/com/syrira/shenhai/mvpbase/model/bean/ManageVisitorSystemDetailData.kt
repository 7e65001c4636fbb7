/*
 * Groups one visitor with its time bounds, creation times, photo fields and codes.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ManageVisitorSystemDetailData(
    val visitorEndTime: Long = 0,
    val baseCode: String = "",
    val visitorCreateTime: Long = 0,
    val photoCreateTime: String = "",
    val isEdit: Boolean = false,
    val photoServiceUrl: String = "",
    val isPhoto: Boolean = false,
    val visitor: ManageVisitorSystem = ManageVisitorSystem(),
    val floorCode: String = "",
    val visitorStartTime: Long = 0
)
