/*
 * Loads the property order-service list in pages of 10 from the orderServiceList endpoint under
 * the stored mortarUrl. First-page results go to loadSuccess and later pages to loadMoreSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.PropertyServiceCenterView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class PropertyServiceCenterPresenter constructor(private val mContext: Context) : BasePresenter<PropertyServiceCenterView>() {

    fun loadData() {
        // Always requests page 1; the current time in milliseconds is sent as the last argument,
        // so each call carries a distinct value.
        val subscribe = mApi.getOrderServiceList(mContext.getSharedPref().mortarUrl + "api/propertyApi/orderServiceList", 1, 10, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderServiceData>(mView) {
                    override fun onNext(data: OrderServiceData) {
                           mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    fun loadMoreData(pageIndex:Int) {
        // pageIndex is forwarded unchanged, so the caller tracks which page comes next; the page
        // size stays 10 to match loadData.
        val subscribe = mApi.getOrderServiceList(mContext.getSharedPref().mortarUrl + "api/propertyApi/orderServiceList", pageIndex, 10, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderServiceData>(mView) {
                    override fun onNext(data: OrderServiceData) {
                           mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

}
