/*
 * Fetches the service data and, separately, the order-handling permission data, passing each
 * result to its own view callback. The two requests are independent, neither waits for the other,
 * and each subscription is registered with the base presenter.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.ServiceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.ServiceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ServicePresenter(private val mContext: Context) : BasePresenter<ServiceView>() {
    fun loadData() {
        // getService takes no URL or timestamp, unlike the permission request, whose URL is built
        // from the stored mortar base URL.
        val mSubscriber = mApi.getService()
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ServiceData>(mView) {
                    override fun onNext(data: ServiceData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }

    fun getOrderHandlePermission(){
        // The timestamp is taken at call time, so each request carries a different last argument.
        val mSubscriber = mApi.getOrderHandlePermission(mContext.getSharedPref().mortarUrl+"api/orderHandle/userPermission", System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderHandlePermissionData>(mView) {
                    override fun onNext(data: OrderHandlePermissionData) {
                        mView!!.getOrderHandlePermissionSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }
}
