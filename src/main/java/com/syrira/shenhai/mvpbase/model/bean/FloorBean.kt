/*
 * Has the same fields as Floor, but as a separate data class it never equals a Floor.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FloorBean(
    val buildName: String="",
    val floorName: String="",
    )
