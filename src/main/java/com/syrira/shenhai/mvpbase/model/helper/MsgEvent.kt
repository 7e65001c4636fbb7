/*
 * Event value pairing a message string with an integer type code.
 */
package com.syrira.shenhai.mvpbase.model.helper

data class MsgEvent(val msg : String, val type: Int)
