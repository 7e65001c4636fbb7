package com.syrira.shenhai.mvpbase.model.bean

/**
 * Number of unread assessment messages; 0 when all are read.
 */
data class AssessMessageIsReadData(
    val notRead: Int = 0
)
