package com.syrira.shenhai.mvpbase.model.bean

/**
 * 服务的列表
 * @property companyService List<ServiceBean>
 * @property parkService List<ServiceBean>
 */
data class ServiceData(
    val companyService: List<ServiceBean> = emptyList(),
    val parkService: List<ServiceBean> = emptyList()
)
