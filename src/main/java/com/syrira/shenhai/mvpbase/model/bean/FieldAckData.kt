/*
 * Holds the details of one field: its capacity, fee, address, image list and the appointment times
 * that can be booked.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every parameter has a default, so a no-argument constructor also exists; fieldIsSelected alone
 * defaults to 1 rather than 0.
 */
data class FieldAckData(
        val fieldDetail: String = "",
        val appointmentType: Int = 0,
        val fieldIsSelected: Int = 1,
        val fieldName: String = "",
        val fieldTypeName: String = "",
        val appointmentTimeList: List<AppointmentTime> = listOf(),
        val fieldCapacity: Int = 0,
        val fieldAddress: String = "",
        val fieldImageList: List<String> = listOf(),
        val fieldFee: Float = 0f)
