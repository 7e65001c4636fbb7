/*
 * Holds a person's face record (identifiers, name, company, phone, channel and timestamps), each
 * defaulted so construction needs no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorFaceData(
    val faceId: Int = 0,
    val facePersonId: Int = 0,
    val facePersonName: String = "",
    val facePersonCompany: String = "",
    val facePersonNumber: String = "",
    val facePersonGuid: String = "",
    val faceCreateTime: Long = 0,
    val faceIsDel: Int = 0,
    val faceChannelId: Int = 0,
    val facePersonPhone: String = "",
    val facePersonType: Int = 0,
    val faceUpdateTime: Any = Any(),
    val faceUpdateId: Any = Any(),
    val faceCreateId: Any = Any(),
    val faceCompanyId: Any = Any(),
    val faceIdcard: Any = Any(),
    val faceRegistType: Any = Any()
)
