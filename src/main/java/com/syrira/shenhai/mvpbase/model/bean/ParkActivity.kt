/*
 * Describes one park list entry that a multi-type adapter shows according to itemType, with the
 * companion holding the type codes; no property but itemType can be set from outside the class.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ParkActivity : MultiItemEntity{
    val title: String = ""
    // 图标底色
    var iconColor: Int = 0
        private set
    // 图标显示文字
    val iconContent: String = ""
    // 分享预览图url
    val imageUrl: String = ""
    // 主办方
    val organiser: String = ""
    // 活动地点
    val address: String = ""
    var dateLong: Long = 0
        private set
    // 是否已入园
    var enterState: Int = 0
        private set
    // 是否收藏
    var collectionId: Long = 0
        private set
    // 活动进行状态
    var activityState: Int = 0
        private set
    var id: Long = 0
        private set

    /**
     * Defaults to 0, which equals BUSINESS.
     */
    override var itemType: Int = 0

    companion object {
        val BUSINESS = 0
        var ACTIVITY = 1
            private set
        var NEWS = 2
            private set
    }
}
