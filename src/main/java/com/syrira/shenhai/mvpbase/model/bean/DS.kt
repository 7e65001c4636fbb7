/*
 * Holds one immutable record whose fields default to empty strings, zeros, false or an empty list,
 * so it can be built with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class DS(
    val odTypeName:String="",
    val odUpdateTime:Long=0L,
    val odId:Int =0,
    val odStatus:Int =0,
    val odPriority:Int =0,
    val orderPersonList:List<OrderPerson> = listOf(),
    val odNo:String="",
    val odAdminPhone:String="",
    val odImgUrl:String="",
    val odAdminName:String="",
    val depIsConfirm:Boolean =false,
    val odCreateTime:Long =0L,
    val odCreateName:String="",
    val odFeedback:String=""
)
{
    /**
     * Prints all fourteen properties in declaration order, with nested OrderPerson entries printed
     * by their own toString; a new property is left out unless added here.
     */
    override fun toString(): String {
        return "DS(odTypeName=$odTypeName, odUpdateTime=$odUpdateTime, odId=$odId, odStatus=$odStatus, odPriority=$odPriority, orderPersonList=$orderPersonList, odNo=$odNo, odAdminPhone=$odAdminPhone, odImgUrl=$odImgUrl, odAdminName=$odAdminName, depIsConfirm=$depIsConfirm, odCreateTime=$odCreateTime, odCreateName=$odCreateName, odFeedback=$odFeedback)"
    }
}
