package com.syrira.shenhai.mvpbase.model.bean

/**
 * 资讯分类: id, tab title and icon URL.
 */
data class InfoClassify(
    val informationClassifyId: Int = 0,
    val informationClassifyName: String = "",
    val informationClassifyShowIcon: String = ""
)
