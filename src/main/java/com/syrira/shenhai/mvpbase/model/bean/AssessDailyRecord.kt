/*
 * One dated record linking a company, a project and a staff name, with its kind given by an
 * integer code.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessDailyRecord(
    val recordId: Int = 0,
    val companyId: Int = 0,
    val companyName: String = "",
    val projectName: String = "",
    val createTime: String = "",
    val staffName: String = "",
    val recordType: Int = 0
)
