/*
 * Lists order services filtered by type and status, one page at a time, and fetches the type names
 * used for that filter. Each request URL is mortarUrl from shared preferences with a fixed path
 * appended, and the current time in milliseconds is the last argument of every call. loadData and
 * loadMoreData use the same endpoint. They differ only in the page index and in which view
 * callback receives the result.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.ServiceDestView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderTypeName
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ServiceDestPresenter (private val mContext: Context) : BasePresenter<ServiceDestView>() {


    /**
     * typeId and status are typed Any and go straight to mApi unchanged; the page is fixed at 1
     * and the item count at 10.
     */
    fun loadData(typeId: Any, status: Any){
        addSubscribe(mApi.getServiceDestList(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/getOrderServiceList", typeId, status, 1, 10, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServiceDestData>(mView){
                override fun onNext(data: ServiceDestData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * pageIndex replaces the fixed 1 used by loadData. The caller must pass the same typeId and
     * status as the first load so the extra page continues the same filtered list.
     */
    fun loadMoreData(typeId: Any, status: Any, pageIndex: Int){
        addSubscribe(mApi.getServiceDestList(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/getOrderServiceList", typeId, status, pageIndex, 10, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServiceDestData>(mView){
                override fun onNext(data: ServiceDestData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }

    /**
     * Takes no filter arguments and sends only the URL and the timestamp; the result goes to
     * getTypeSuccess.
     */
    fun getOrderTypeNameList(){
        addSubscribe(mApi.getOrderTypeNameList(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/getOrderTypeNameList", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<OrderTypeName>(mView){
                override fun onNext(data: OrderTypeName) {
                    mView!!.getTypeSuccess(data)
                }

            }))
    }
}
