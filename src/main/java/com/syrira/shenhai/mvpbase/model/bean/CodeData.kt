package com.syrira.shenhai.mvpbase.model.bean

/**
 * @desc: 楼层、楼栋列表及灰浆、电梯二维码
 */
data class CodeData(
    // 楼层列表
    val floorList: List<Floor> = listOf(),
    // 楼栋
    val buildList: List<String> = listOf(),
    // 灰浆二维码
    val mortarQRCode: String = "",
    // 电梯二维码
    val elevatorQRCode: String = "",
)
