package com.syrira.shenhai.mvpbase.model.bean

/**
 * isUnread is 1 when the user has unread messages.
 */
data class IndexNews(
    val isUnread: Int = 0
)
