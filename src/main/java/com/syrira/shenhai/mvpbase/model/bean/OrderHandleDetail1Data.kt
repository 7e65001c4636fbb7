package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default, so a no-argument constructor exists, and a value that is never
 * supplied reads as 0, 0L, an empty string or an empty list.
 */
data class OrderHandleDetail1Data(
        val odId:Int = 0,//订单表ID
        val odUpdateTime: Long = 0L, //更新时间
        val odPriority: Int = 0, //优先级
        val odRemarks:String = "", //备注
        val osUserName:String = "", //姓名
        val osCompanyName: String = "",//公司名称
        val osUserPhone: String = "",//联系电话
        val osCompanyAddress: String = "",//企业地址
        val osDescription: String = "", //描述
        val osImgUrl: String = "",//图片地址
        val odStatus:Int = 0,  //状态
        val employeeList: List<OrderHandleEmployee> = emptyList(), //负责人列表
        val odDepartmentId: Int = 0, //部门ID
        val odImgUrl:String = "",  //合同内容图片
        val odFeedback:String = "", //综合反馈
        val distribute:Int = 0, //分配按钮
        val odCreateTime: Long = 0L //创建时间
)
