/*
 * Pairs a building name and unit id with one FloorContract; all three have defaults.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class BuildsAndFloor(
    val buildName: String = "",
    val buildUnitUuid: String = "",
    val floorContracts: FloorContract = FloorContract()
)
