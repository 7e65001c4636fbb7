/*
 * Holds an appointment id, mweb_url and payment-signing strings; all eight fields are immutable
 * and default to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldWxPayData(
    val appointmentId: String="",
    val mweb_url: String="",
    val appid: String="",
    val sign: String="",
    val prepayid: String="",
    val partnerid: String="",
    val noncestr: String="",
    val timestamp: String="",
    )
