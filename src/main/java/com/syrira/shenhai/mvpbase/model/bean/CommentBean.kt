/*
 * Immutable data holder of twelve values (eight numeric ids, flags and times plus four strings),
 * each defaulting to zero or an empty string, so a no-argument instance exists.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CommentBean(
    val interMsgId: Int = 0,
    val interOwnerUserId:Long = 0,
    val interPubUserId:Int = 0,
    val interPubTime:Long = 0L,
    val interLastMsgId: Long = 0L,
    val interInteractionInfoId:Long = 0L,
    val interIsDel:Int = 0,
    val interTargetUserId:Long = 0L,
    val interContent:String = "",
    val interOwnerUserName:String = "",
    val interOwnerUserHeadThumb:String = "",
    val interTargetUserName:String = ""
)
