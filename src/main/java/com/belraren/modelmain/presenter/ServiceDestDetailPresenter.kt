/*
 * Fetches the detail of one order service by osId and edits its description. Each URL is built
 * from mortarUrl in shared preferences, and the current time in milliseconds is added to every
 * request. The detail data reaches the view through onNext, but the edit is reported only through
 * onComplete, so any content in the edit reply is never read.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.ServiceDestDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class ServiceDestDetailPresenter(private val mContext: Context) : BasePresenter<ServiceDestDetailView>() {

    /**
     * No loading indicator is shown here, so the view gets no signal until loadSuccess or an error
     * arrives.
     */
    fun loadData(osId: Int) {
        addSubscribe(mApi.getServiceDestDetail(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/getOrderServiceDetail", osId, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServiceDestDetailData>(mView) {
                override fun onNext(data: ServiceDestDetailData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    fun editRequire(osId: Int, osDescription: String) {
        // osDescription is sent as given; no check is made here for empty text.
        addSubscribe(mApi.editOrderService(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/editOrderService", osId, osDescription, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                // Success is reported when the stream ends, with or without an item.
                override fun onComplete() {
                    mView!!.editSuccess()
                }

            }))
    }
}
