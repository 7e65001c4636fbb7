/*
 * Holds one search record, with zero or empty defaults for every field, and implements the adapter
 * library's MultiItemEntity so a list adapter can choose a row layout from itemType.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchBean(
    val searchRecordId: Long=0,
    val searchRecordName: String="",
    val searchStr: String="",
    val searchRecordType: Int=0,
    val searchRecordContentId: Long = 0,
    val searchRecordChannelId: Int=0,
    val searchRecordCreateTime: Long=0,
    val searchRecordDel: Int=0,
    val searchRecordUserId: Int=0,
    val searchRecordUpdateTime: Long=0) : MultiItemEntity {
    companion object{
        /**
         * 搜索历史
         */
        val HISTORY = 0
        /**
         * 搜索结果
         */
        var RESULT = 1
            private set
    }

    /**
     * Starts at 0, which matches HISTORY; set it to RESULT (1) to show the row as a search result.
     */
    override var itemType = 0


}
