/*
 * Groups an order service, its type name and a DS list, each with a default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServiceDestDetailData(
    val dsList: List<DS> = emptyList(),
    val orderService: ServiceDestService = ServiceDestService(),
    val orderTypeName: String = ""
)
