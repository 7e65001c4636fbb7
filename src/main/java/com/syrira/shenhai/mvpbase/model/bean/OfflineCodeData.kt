/*
 * Groups two card lists and a listType string; both lists default empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OfflineCodeData(
    val mortarCardList: List<mortarCard> = listOf(),
    val elevatorCardList: List<elevatorCard> = listOf(),
    val listType: String = ""
)
