/*
 * Pairs one activity with an integer collection flag, both defaulting when unset.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ActivityCollect (
    val isCollection : Int = 0,
    val parkActivity : ActivityBean = ActivityBean()
)
