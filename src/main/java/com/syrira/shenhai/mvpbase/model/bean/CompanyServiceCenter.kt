/*
 * Holds six order-related values; each defaults to zero or empty, so no-argument construction
 * works.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyServiceCenter(
    val isComment: Int = 0,
    val odId: Int = 0,
    val odStatus:Int = 0,
    val odDescription:String = "",
    val odCreateTime:Long = 0L,
    val orderTypeName:String = ""
)
