/*
 * Immutable record tying a floor contract to building, floor, channel, unit and device
 * identifiers, plus timestamps and a check flag.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * All properties have defaults, allowing construction with no arguments.
 */
data class FloorContract(
    val floorContractId: Int = 0,
    val floorContractBuildId: Int = 0,
    val floorContractFloorId: Int = 0,
    val floorContractChannelid: Int = 0,
    val floorContractNumber: Int = 0,
    val floorContractUnitUuid: String = "",
    val floorContractFloorUuids: String = "",
    val floorContractFloorName: String = "",
    val floorContractCreateTime: Any = Any(),
    val floorContractUpdateTime: Any = Any(),
    val floorContractDeviceUuid: String = "",
    val check: Boolean = false
)
