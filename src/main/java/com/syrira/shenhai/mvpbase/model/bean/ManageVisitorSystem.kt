/*
 * Holds one visitor record, with a default for every field, and tells a multi-item list adapter
 * which row layout to use for it. The item type is worked out again on each read from
 * visitorIsReceive, so the layout always follows that flag.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every field typed Any defaults to a new Any() rather than null. Because Any() compares by
 * identity, two records built from defaults with otherwise equal fields are still unequal under
 * the generated equals.
 */
data class ManageVisitorSystem(
        val visitorId: Int = 0,
        val visitorState: Int = 0,
        val visitorVirtualId: Int = 0,
        val visitorType: Int = 0,
        val visitorName: String = "",
        val visitorContract: String = "",
        val visitorCreateId: Int = 0,
        val visitorCreateType: Int = 0,
        val visitorCreateTime: Long = 0L,
        val visitorRemark: String = "",
        val visitorIsDel: Int = 0,
        val visitorChannelId: Int = 0,
        val visitorStartTime: Long = 0L,
        val visitorEndTime: Long = 0L,
        val visitorCardId: String = "",
        val visitorVisitType: Int = 0,
        val visitorUserId: Any = Any(),
        val visitorUpdateId: Any = Any(),
        val visitorUpdateTime: Any = Any(),
        val visitorVisitorReviewId: Any = Any(),
        val visitorElevator: String = "",
        val visitorBuilding: String = "",
        val visitorRegisterType: Int = 0,
        val visitorFaceId: Any = Any(),
        val visitorIsBlack: Int = 0,
        val visitorPassTeamId: Int = 0,
        val visitorIsReceive: Int = 0,
        val visitorNum: Int = 0,
        val visitorCompanyId: Any = Any(),
        val visitorTime: Any = Any(),
        val visitorIdcard: Any = Any()
) : MultiItemEntity {

    // Item type 2 when visitorIsReceive is 0, otherwise type 1
    override val itemType: Int get() = if (visitorIsReceive == 0) 2
    else 1
}
