/*
 * Wraps the list of InfoClassify entries, empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ParkInfoClassify(
        val infoClassify: List<InfoClassify> = emptyList()
)
