package com.syrira.shenhai.mvpbase.model.bean

/**
 * Channel对象的一层包装
 */
data class ChannelOutData(
    var channel: Channel
)
