/*
 * Drives the booking confirmation step. fieldDetailConfirm fetches the confirmation data for a
 * slot, and pay submits the booking and returns the payment data. An event-bus listener feeds a
 * chosen face record back into the view. The listener is registered from init, so it exists for
 * the whole life of the presenter and needs no call from the screen. The two request methods share
 * the pattern of the other presenters: base URL from shared preferences plus a fixed path,
 * sanitizeJson, then a CommonSubscriber bound to FieldReserveAckView.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.FieldReserveAckView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldWxPayData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FieldReserveAckPresenter(private val mContext: Context) :
    BasePresenter<FieldReserveAckView>() {
    /**
     * registerEvent runs during construction, so the bus subscription exists from the start; a
     * FIELD_FACE_INFO event delivered while mView is null throws at the !! dereference.
     */
    init {
        registerEvent()
    }

    fun fieldDetailConfirm(appMrId: Int, startTime: String, endTime: String) {
        addSubscribe(
            mApi.fieldDetailConfirm(
                mContext.getSharedPref().mortarUrl + "api/field/fieldDetailConfirm",
                appMrId,
                startTime,
                endTime,
                System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<FieldReserveAckData>(mView) {
                    override fun onNext(data: FieldReserveAckData) {
                        mView!!.loadSuccess(data)
                    }
                })
        )
    }

    /**
     * Unlike the other requests in these presenters, no timestamp is sent here; the literal
     * "Android" and appFieldFaceId follow the time range, and the payment data arrives through
     * paySuccess.
     */
    fun pay(appMrId: Int, startTime: String, endTime: String, appFieldFaceId: Int) {
        addSubscribe(
            mApi.addAppointmentOfZH(
                mContext.getSharedPref().mortarUrl + "api/appointment/addAppointmentOfZH",
                appMrId,
                startTime,
                endTime, "Android", appFieldFaceId
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<FieldWxPayData>(mView) {
                    override fun onNext(data: FieldWxPayData) {
                        mView!!.paySuccess(data)
                    }
                })
        )
    }

    /**
     * observeOn moves delivery to the Android main thread so setFaceInfo can touch views; events
     * of any other type are dropped without notice.
     */
    private fun registerEvent() {
        addSubscribe(
            RxBus.toObservable(MsgEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<MsgEvent> {
                    override fun accept(msgEvent: MsgEvent) {
                        // 场地预订选择实人认证
                        if (msgEvent.type == RxBusCenter.FIELD_FACE_INFO) {
                            mView!!.setFaceInfo(msgEvent.msg)
                        }
                    }
                })
        )
    }
}
