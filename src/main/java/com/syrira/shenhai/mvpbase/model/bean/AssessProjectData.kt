/*
 * Holds one assessment project's fields in a data class; every property has a default, so it can
 * be created with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * The only mutable property is isSelected, and it takes part in equals and hashCode, so toggling
 * it changes equality.
 */
data class AssessProjectData(
    val assessProjectId: Int = 0,
    val assessProjectName: String = "",
    val assessProjectCycle: Int = 0,
    val assessProjectCycleType: Int = 0,
    val assessProjectCycleStartTime: Any = Any(),
    val assessProjectCycleMonth: Any = Any(),
    val assessProjectExpiryDay: Int = 0,
    val assessProjectRemark: String = "",
    val assessProjectChannelId: Int = 0,
    val assessProjectIsDel: Int = 0,
    val assessProjectDepartmentId: Int = 0,
    val assessProjectState: Int = 0,
    val assessProjectComplete: String = "",
    var isSelected: Boolean = false
)
