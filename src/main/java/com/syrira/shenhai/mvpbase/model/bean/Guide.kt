/*
 * Immutable record for one guide entry holding code, classification, weight, icon, content and
 * channel, each with a default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class Guide(
    val guideId: Int = 0,
    val guideCode: String = "",
    val guideClassify: String = "",
    val guideWeight: Int = 0,
    val guideCreateTime: String = "",
    val guideIsDel: Int = 0,
    val guideChannelId: Int = 0,
    val guideIcon: String = "",
    val guideContent: String = ""
)
