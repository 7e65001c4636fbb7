package com.syrira.shenhai.mvpbase.model.bean

/**
 * 活动数据
 * parkActivityId 活动id
 * parkActivityName 活动名称
 * parkActivityAddress 活动地址
 * parkActivityOrganiser 活动主办方
 * parkActivityStartTime 活动开始/举办时间 时间戳
 * parkActivityEndTime 活动结束时间 时间戳
 * parkActivityApplyStartTime 活动报名、人群信息录入/采集 开始 时间戳
 * parkActivityApplyEndTime 活动报名、人群信息录入/采集 截至 时间戳
 * parkActivityCoverAddr 活动封面图
 * parkActivityAbstract 活动摘要
 * parkActivityAddrIsOnline 活动是否线上，0：线下；1：线上
 * parkActivityLastTime 最后编辑时间
 * parkActivityCreatedId 活动创建者id
 * parkActivityCreatedTime 活动创建时间
 * parkActivityIsDel 逻辑删除标志
 * parkActivityChannelId 所属栏目id
 * parkActivityState 活动审核状态
 * parkActivityWeight 活动优先级/权重
 * parkActivityIsCheck 活动是否已审核
 * parkActivityApplyPeople 参与活动人数
 */
data class ActivityBean(
        val parkActivityId:Long = 0L,
        val parkActivityName:String = "",
        val parkActivityAddress:String = "",
        val parkActivityOrganiser:String = "",
        val parkActivityStartTime:Long = 0L,
        val parkActivityEndTime:Long = 0L,
        val parkActivityApplyStartTime:Long = 0L,
        val parkActivityApplyEndTime:Long = 0L,
        val parkActivityCoverAddr:String = "",
        val parkActivityAbstract:String = "",
        val parkActivityAddrIsOnline:Int = 0,
        val parkActivityLastTime:Any = Any(),
        val parkActivityCreatedId:Any = Any(),
        val parkActivityCreatedTime:Long = 0L,
        val parkActivityIsDel:Int = 0,
        val parkActivityChannelId:Int = 0,
        val parkActivityState:Int = 0,
        val parkActivityWeight:Int = 0,
        val parkActivityIsRecommend:Int = 0,
        val parkActivityShow:Int = 0,
        val parkActivityIsLongterm:Int = 0,
        val parkActivityPeopleIsLimit:Any = Any(),
        val parkActivityPeopleNum:Any = Any(),
        val parkActivityPermission:Int = 0,
        val parkActivityIsCheck:Int = 0,
        val parkActivityApplyPeople:Int = 0,
        val parkActivityCode: String = "",
        val parkActivityContent: String = "",
        val enterState: Int = 0
)
