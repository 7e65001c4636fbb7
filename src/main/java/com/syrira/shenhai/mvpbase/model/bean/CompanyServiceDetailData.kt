/*
 * Holds one service order's status flags, creation, update and finish times, raw JSON, feedback
 * and type name; every field defaults to zero or an empty string.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyServiceDetailData(

        //上次更新时间
        val odUpdateTime: Long = 0,
        //是否需要评论1需要0不需要
        val isComment: Int = 0,
        //1待制定，2待接单，3待上门，4待评论，5完成
        val odStatus: Int = 0,
        val odJson: String = "",
        //创建时间
        val odCreateTime: Long = 0,
        val odFinishTime: Long = 0,
        //是否派单  0待处理，1处理中，2处理完成
        val hasPersonOrder: Int = 0,
        val odFeedback: String = "",
        val orderTypeName: String = ""
) {
}
