/*
 * Bundles a visitor record with its visit start and end times, photo details and
 * building-and-floor list, each defaulted so an instance needs no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorEditData(
    val visitorEndTime: Long = 0,
    val visitorStartTime: Long = 0,
    val photoCreateTime: String = "",
    val photoServiceUrl: String = "",
    val visitor: ManageVisitorSystem = ManageVisitorSystem(),
    val buildsAndFloor: ArrayList<BuildsAndFloor> = arrayListOf()
)
