/*
 * Holds a building's name, unit uuid and floor contracts, all defaulting to empty values.
 */
package com.syrira.shenhai.mvpbase.model.bean

import java.util.ArrayList

data class VisitorParkDetailData(
        val buildName: String = "",
        val buildUnitUuid: String = "",
        val floorContracts: ArrayList<FloorContract> = ArrayList()
)
