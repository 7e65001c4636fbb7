package com.syrira.shenhai.mvpbase.model.bean

/**
 * 相关人员
 */
data class DepartmentPersonData(val depStaffId: Int = 0,//	主键id
                           val depStaffName: String = "",//	员工名称
                           val depStaffPhone: String = "",//	员工手机
                           val depStaffDepartmentId: Int = 0,//	所属部门id
                           val depStaffRemarks: String = "",//	备注
                           val depStaffUserId: Int = 0,//	关联用户id
                           val depStaffIsDel:Int = 0,//	是否删除
                           val depStaffCreateTime: Long = 0,//	创建时间
                           val depStaffCreateId: Int = 0,//	创建者id
                           val depStaffUpdateId: Int = 0,//	修改者id
                           val depStaffChannelId: Int = 0,//	渠道id
                           val depStaffUpdateTime: Long = 0,//	修改时间
                            var isChecked:Boolean = false//是否选中
)
