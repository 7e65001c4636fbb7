package com.syrira.shenhai.mvpbase.model.bean

/**
 * 资讯新闻列表
 */
data class InfoNewsData(
    val total: Int = 0,
    val pages: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<InfoNewsBean> = emptyList()
)
