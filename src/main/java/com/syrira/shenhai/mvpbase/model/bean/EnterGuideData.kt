package com.syrira.shenhai.mvpbase.model.bean

/**
 * 进入界面页面指导数据
 */
data class EnterGuideData(
        val guideList: List<Guide> = listOf()
)
