/*
 * Pairs a list of Channel entries with a listType string; both default to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ChannelData(
    val channelList: List<Channel> = emptyList(),
    val listType: String = ""
)
