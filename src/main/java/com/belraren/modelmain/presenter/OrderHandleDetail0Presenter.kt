/*
 * Loads the detail of one order record by its opId and hands it to the view through loadSuccess.
 * The request URL is built from the base URL in shared preferences, and the subscription is kept
 * with addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.OrderHandleDetail0View
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail0Data
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class OrderHandleDetail0Presenter(private val mContext: Context) : BasePresenter<OrderHandleDetail0View>() {
    fun loadData(opId: Int) {
        // The current time in milliseconds goes along as the last argument, so repeated calls with
        // the same opId still differ in that value.
        val subscribe = mApi!!.getOrderPersonDetail(mContext.getSharedPref().mortarUrl + "api/orderHandle/orderPersonDetail", opId, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderHandleDetail0Data>(mView) {
                    override fun onNext(data: OrderHandleDetail0Data) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }
}
