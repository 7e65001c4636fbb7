/*
 * Holds one date entry where only isSelected and curDay can change.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class DateEntity(val million:Long = 0, val weekName:String = "", val weekNum:Int =0, val date:String="", val day:String="", var isSelected:Boolean =false,var curDay:String="")
