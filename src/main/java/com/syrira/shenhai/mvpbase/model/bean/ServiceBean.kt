/*
 * Describes one service entry. Fields typed Any default to a bare Any() object, so an unset value
 * is never null.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServiceBean(
    val serviceId: String="",
    val serviceName: String="",
    val serviceVal: Any=Any(),
    val serviceDel: Any=Any(),
    val isUrl: Int = 0,
    val serviceType: Int = 0,
    val serviceUrl: String="",
    val serviceIcon: String="",
    val serviceState: Int=0,
    val serviceChannelId: Any=Any(),
    val permissionIds: Any=Any(),
    val num: Int = 0
)
