/*
 * Loads the user's appointment list, filtered by checkState, from a URL built at call time from
 * the mortarUrl stored in shared preferences; loadData fetches page 1 for loadSuccess and
 * loadMoreData fetches a caller-chosen page for loadMoreSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.MyFieldingView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.MyFieldData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class MyFieldingPresenter(private val mContext: Context) : BasePresenter<MyFieldingView>() {

    /**
     * pageIndex 1
     */
    fun loadData(checkState: String) {
        // The path is appended to mortarUrl with no separator added, so mortarUrl must end with a
        // slash; the current time in milliseconds is sent as the last argument, so each request
        // carries a different value.
        val subscriber = mApi.getAppointmentList(mContext.getSharedPref().mortarUrl + "api/appointment/appointmentList", 1, checkState, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<MyFieldData>(mView) {
                    override fun onNext(data: MyFieldData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    fun loadMoreData(pageIndex: Int, checkState: String) {
        val subscriber = mApi.getAppointmentList(mContext.getSharedPref().mortarUrl + "api/appointment/appointmentList", pageIndex, checkState, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<MyFieldData>(mView) {
                    override fun onNext(data: MyFieldData) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
