/*
 * Loads the detail of one order by its odId and hands it to the view through loadSuccess. The
 * request URL is built from the base URL in shared preferences, and the subscription is kept with
 * addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.OrderHandleDetail1View
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail1Data
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class OrderHandleDetail1Presenter(private val mContext: Context) : BasePresenter<OrderHandleDetail1View>() {
    fun loadData(odId: Int) {
        // Same request shape as the other detail loader, but with a different endpoint and the
        // odId key.
        val subscribe = mApi!!.getOrderDetail(mContext.getSharedPref().mortarUrl + "api/orderHandle/orderDetail", odId, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderHandleDetail1Data>(mView) {
                    override fun onNext(data: OrderHandleDetail1Data) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }
}
