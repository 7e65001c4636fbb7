/*
 * Wraps a list of VisitorCompany records, empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorCompanyData(
    val companyList: List<VisitorCompany> = listOf()
)
