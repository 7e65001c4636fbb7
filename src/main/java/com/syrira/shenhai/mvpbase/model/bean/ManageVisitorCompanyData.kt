/*
 * Bundles visitor records with a timestamp and integer code; every field has a default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ManageVisitorCompanyData(
    val nowTime: Long = 0,
    val code: Int = 0,
    val visitors: List<ManageVisitorSystem> = listOf()
)
