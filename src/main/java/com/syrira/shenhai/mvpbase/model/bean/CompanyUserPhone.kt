/*
 * Holds one contact's name, position state, mobile number and head thumbnail.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyUserPhone (
    val userName: String = "",
    val userPostionState: String = "",
    val userMobile: String = "",
    val userHeadThumb: Any = Any()
)
