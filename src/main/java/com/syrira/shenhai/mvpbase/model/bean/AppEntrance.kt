package com.syrira.shenhai.mvpbase.model.bean

/**
 * Description: 图标入口
 */
data class AppEntrance(
    val appEntranceId: Int = 0,// 主键id
    val appEntranChooseName: String = "",// 图标入口显示的名字
    val appEntranChooseTypeName: String = "",// 目录标签名字
    val appEntranChooseTypeType: Int = 0,
    val appEntranChooseIco: String = "",// 图标地址
    val appEntranceChooseId: Int = 0,// 图标id
    val appEntranceSort: Int = 0,// 排序字段
    val appEntranChooseType: Int = 0,// 标签
    val appEntranChooseRole: Int = 0,
    val appEntranChooseUrl: String = "",// 跳转的网址
    val appEntranceIsUrl: Int = 0 // 是否是跳转网址
)
