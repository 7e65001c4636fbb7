/*
 * Pairs a building name with a floor name, both empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class Floor(
    val buildName: String="",
    val floorName: String=""
    )
