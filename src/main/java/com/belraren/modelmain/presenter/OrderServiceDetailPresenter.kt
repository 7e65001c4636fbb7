/*
 * Loads one order service's details by id and passes the parsed result to the view's loadSuccess.
 * The request goes to the mortarUrl from shared preferences plus a fixed path, with the current
 * time in milliseconds as the last argument.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.OrderServiceDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class OrderServiceDetailPresenter(private val mContext: Context) : BasePresenter<OrderServiceDetailView>() {

    /**
     *  加载数据
     */
    fun loadData(osId:Int){
        this.mApi.getOrderServiceDetail(mContext.getSharedPref().mortarUrl + "api/propertyApi/orderServiceDetail",
            osId, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<OrderServiceDetailData>(mView) {
                override fun onNext(response: OrderServiceDetailData) {
                    // Only success is handled here; onError is left to CommonSubscriber.
                    mView!!.loadSuccess(response)
                }
            }).apply(::addSubscribe)
    }

}
