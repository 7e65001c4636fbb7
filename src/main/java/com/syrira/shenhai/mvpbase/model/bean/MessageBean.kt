/*
 * Holds one message's ids, type, content and timestamps.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MessageBean(
    val messageId: Long = 0,
    val messageUserId: Int = 0,
    val messageType: Int = 0,
    val messageContent: String = "",
    val messageCreatedTime: Long = 0,
    val nowDate: Long = 0,
    val messageChannelId: Int = 0,
    var messageReadState: Int = 0
)
