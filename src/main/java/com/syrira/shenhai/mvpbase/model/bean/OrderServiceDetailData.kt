package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every field has a default, so a no-argument constructor exists; absent values stay zero, empty
 * or false.
 */
data class OrderServiceDetailData (
    val osId:Int=0,//服务id
    val osDescription:String="",//服务描述
    val osImgUrl:String="",//服务图片url
    val osFeedback:String="",//整改结果
    val orderTypeName:String="",//订单类型名称
    val osCreateTime:Long=0L,//服务创建时间
    val osUpdateTime:Long=0L,
    val osFinishTime:Long=0L,//服务完成时间
    val osStatus:Int=0,//服务状态
    val distribute:Boolean=false,//true=已派单
    val comment:Boolean=false//是否已评论
)
