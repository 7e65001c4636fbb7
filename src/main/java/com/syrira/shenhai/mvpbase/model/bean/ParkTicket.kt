/*
 * Holds one park ticket as an immutable value with structural equality and copy support.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every parameter has a default, so absent values fall back to zero or empty strings.
 */
data class ParkTicket(
        val parkTicketId: Int = 0,
        val parkTicketName: String = "",
        val parkTicketCode: String = "",
        val parkTicketStartTime: Long = 0,
        val parkTicketEndTime: Long = 0,
        val parkTicketCreateTime: Long = 0,
        val parkTicketChannelId: Int = 0,
        val parkTicketIsDel: Int = 0,
        val userPhone: String = "",
        val remindDay: Int = 0,
        val ticketState: Int = 0
)
