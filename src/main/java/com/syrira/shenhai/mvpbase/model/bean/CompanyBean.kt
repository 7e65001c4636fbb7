/*
 * Pairs a numeric id with a name; both defaults allow no-argument construction.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyBean(
    val companyId:Int = 0,
    val companyName:String = ""
)
