/*
 * Fetches a paged list of order records from the server for a given status and passes each reply
 * to the view. The two calls differ only in the page they ask for and the view callback they use.
 * Each call builds the endpoint from the base URL in shared preferences and sends the current time
 * in milliseconds. It runs the response through sanitizeJson and registers the subscription with
 * addSubscribe so the base presenter holds it.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.OrderHandle0View
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle0Data
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class OrderHandle0Presenter(private val mContext: Context) : BasePresenter<OrderHandle0View>() {

    /**
     * Always asks for page 1 and reports through loadSuccess, never loadMoreSuccess.
     */
    fun loadData(status: Int) {
        val subscribe = mApi.getOrderPersonList(mContext.getSharedPref().mortarUrl + "api/orderHandle/orderPersonList", status, 1, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderHandle0Data>(mView) {
                    override fun onNext(data: OrderHandle0Data) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Sends the same request with the caller's pageIndex, for example 2 for the second page, and
     * hands the result to loadMoreSuccess.
     */
    fun loadMoreData(status: Int, pageIndex: Int) {
        val subscribe = mApi.getOrderPersonList(mContext.getSharedPref().mortarUrl + "api/orderHandle/orderPersonList", status, pageIndex, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderHandle0Data>(mView) {
                    override fun onNext(data: OrderHandle0Data) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }
}
