/*
 * Carries one page of contact entries along with page and total counts.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyUserPhoneData(
    val pageIndex: Int=0,
    val totalPage: Int=0, //通讯录页数
    val pageSize: Int=0,
    val totalCount: Int=0, //所有的 通讯录数量
    val userPhones: List<CompanyUserPhone> = listOf()
)
