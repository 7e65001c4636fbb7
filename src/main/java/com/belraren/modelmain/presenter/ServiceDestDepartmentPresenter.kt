/*
 * Loads the department names for an order service and submits a new order department. Both calls
 * build their endpoint from the mortarUrl stored in shared preferences and send the current time
 * in milliseconds with the request. Each call shows a loading indicator through mContext before
 * subscribing and closes it in doOnTerminate. Because doOnTerminate runs on both completion and
 * error, the indicator closes whether the request succeeds or fails.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.belraren.modelmain.view.ServiceDestDepartmentView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData
import com.syrira.shenhai.mvpbase.model.bean.OrderDepartmentData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber
import okhttp3.MediaType
import okhttp3.RequestBody

class ServiceDestDepartmentPresenter(private val mContext: Context) : BasePresenter<ServiceDestDepartmentView>() {

    fun getApiDepartmentNameList(osId: Int) {
        showLoading(mContext)
        // The URL is mortarUrl with a fixed path appended directly, so mortarUrl must end with a
        // '/' for the two parts to join correctly.
        addSubscribe(mApi.getApiDepartmentNameList(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/getApiDepartmentNameList", osId, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<DepartmentNameData>(mView) {
                override fun onNext(data: DepartmentNameData) {
                    mView!!.getNamesSuccess(data)

                }
            })
        )
    }

    fun addOrderDepartment(orderDepartmentData: OrderDepartmentData) {
        showLoading(mContext)
        // The whole data object is serialized to JSON with Gson and sent as a UTF-8 JSON request
        // body, not as separate form fields.
        val s: String = Gson().toJson(orderDepartmentData)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s)
        // The endpoint URL is built the same way as in getApiDepartmentNameList, and the body
        // built above goes in its own argument.
        addSubscribe(mApi.addOrderDepartment(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/addOrderDepartment", body, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                // Success is reported even when the response emits no item.
                override fun onComplete() {
                    mView!!.addOrderDepartmentSuccess()
                }
            })
        )
    }
}
