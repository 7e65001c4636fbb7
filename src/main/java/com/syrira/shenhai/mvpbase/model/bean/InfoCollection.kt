/*
 * Pairs a Policy and an InformationPublish with an Int flag; every property has a default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InfoCollection(
    val policy: Policy = Policy(),
    val informationPublish: InformationPublish = InformationPublish(),
    val isCollection: Int = 0
)
