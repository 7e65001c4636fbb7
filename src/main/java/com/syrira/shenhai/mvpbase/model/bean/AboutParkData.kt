/*
 * Groups park picture strings, guides and policy entries; each list defaults to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AboutParkData(
    val introdParkPicList : List<String> = emptyList(),
    val guideList : List<Guide> = emptyList(),
    val policyList : List<BusinessBean> = emptyList()
)
