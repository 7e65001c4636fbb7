/*
 * Holds one company's details as an immutable data class. Every field has a default, so it can be
 * built with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * The area and contract fields are typed Any and default to a bare Any(), so callers must check
 * their runtime type before using them.
 */
data class AssessCompanyData(
    val companyId: Int = 0,
    val companyName: String = "",
    val companyChannelId: Int = 0,
    val companyIc: Int = 0,
    val companyEnterDate: String = "",
    val companyRegisteredCapital: Int = 0,
    val companyContractArea: Any = Any(),
    val companyLogo: String = "",
    val companyAreaNames: Any = Any(),
    val companyIcName: String = "",
    val companyIsDel: Int = 0,
    val companyAreaIds: Any = Any(),
    val companyFirstAreaId: Any = Any(),
    val companySecAreaId: Any = Any()
)
