/*
 * Holds a classifyList of Classify items, empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CircleTypeData(
    val classifyList: List<Classify> = listOf()
)
