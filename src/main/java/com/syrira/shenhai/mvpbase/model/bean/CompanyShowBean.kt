/*
 * Holds one show entry as an immutable value with generated equality and copy.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Callers must always pass showDisplay, since it alone has no default.
 */
data class CompanyShowBean(
    val showId: Long=0,
    val showCode: String="",
    val showName: String="",
    val showClassify: String="",
    val showSlogen: String="",
    val showThumbnail: String="",
    val showWeight: Int=0,
    val showDisplay: Any,
    val showCreateTime: Long=0,
    val showIsDel: Int=0,
    val showChannelId: Int=0
)
