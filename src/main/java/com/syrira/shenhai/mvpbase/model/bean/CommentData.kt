/*
 * Holds one page of CommentBean entries with paging counters, all defaulting empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CommentData (
    val total:Int = 0,
    val pages:Int = 0,
    val pageIndex:Int = 0,
    val pageSize:Int = 0,
    val partList:List<CommentBean> = listOf()
)
