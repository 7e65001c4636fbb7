package com.syrira.shenhai.mvpbase.model.bean

/**
 * 考核消息. The content may hold one <span>…</span> highlight; the create time is a date string.
 */
data class AssessMessage(
    val assessMessageContent: String = "",
    val assessMessageCreateTime: String = ""
)
