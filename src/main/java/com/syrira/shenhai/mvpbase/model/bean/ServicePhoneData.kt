/*
 * Wraps one page of ServicePhone entries together with the total page count.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServicePhoneData(val totalPage: Int = 0,
                            val list: List<ServicePhone> = listOf()
)
