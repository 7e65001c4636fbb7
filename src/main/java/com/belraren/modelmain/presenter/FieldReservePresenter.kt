/*
 * Loads a field's booking data for a given date and submits an appointment for a chosen time
 * range, reporting to FieldReserveView. Both methods build their URL from the base URL in shared
 * preferences plus a fixed path, and both send the current time in milliseconds. loadData reports
 * through onNext with the parsed FieldAckData. addAppointment reports through onComplete and never
 * looks at the response body.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.FieldReserveView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class FieldReservePresenter(private val mContext: Context) :
    BasePresenter<FieldReserveView>() {
    /**
     * date is sent as given, with no parsing or format check; the server's reply for that id and
     * date goes to loadSuccess.
     */
    fun loadData(id: Int, date: String) {
        addSubscribe(
            mApi.fieldDetailWithTime(
                mContext.getSharedPref().mortarUrl + "api/field/fieldDetailWithTime",
                id,
                date,
                System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<FieldAckData>(mView) {
                    override fun onNext(data: FieldAckData) {
                        mView!!.loadSuccess(data)
                    }
                })
        )
    }

    fun addAppointment(appMrId: Int, startTime: String, endTime: String) {
        addSubscribe(
            mApi.addAppointment(
                mContext.getSharedPref().mortarUrl + "api/appointment/addAppointmentOfPT",
                appMrId,
                startTime,
                endTime,
                System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    // addSuccess fires on completion, so success is reported once whether or not
                    // an item is emitted.
                    override fun onComplete() {
                        mView!!.addSuccess()
                    }
                })
        )
    }
}
