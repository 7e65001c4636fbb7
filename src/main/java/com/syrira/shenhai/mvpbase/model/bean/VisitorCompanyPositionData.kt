/*
 * Pairs a list of FloorBean entries with building name strings, both empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorCompanyPositionData(
    val floorList: List<FloorBean> = listOf(),
    val buildList: List<String> = listOf()
)
