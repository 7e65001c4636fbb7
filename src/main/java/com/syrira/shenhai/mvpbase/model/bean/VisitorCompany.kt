/*
 * Describes one company contract record with integer ids and flags and a Long creation time.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Five properties are typed Any and default to bare Any() instances, so callers must cast or
 * inspect them before using their contents.
 */
data class VisitorCompany(
    val companyContractId: Int = 0,
    val companyContractName: String = "",
    val companyContractVirtualId: Int = 0,
    val companyContractCreateTime: Long = 0L,
    val companyContractCompanyId: Int = 0,
    val companyContractChannelId: Int = 0,
    val companyContractIsDel: Int = 0,
    val companyContractPositionState: Int = 0,
    val companyContractIsPark: Int = 0,
    val companyContractUpdateTime: Any = Any(),
    val startNum: Any = Any(),
    val stopNum: Any = Any(),
    val buildNameList: Any = Any(),
    val floorNameList: Any = Any()
)
