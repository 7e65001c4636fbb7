/*
 * Fetches the list of order service types from mortarUrl plus a fixed path and hands it to the
 * view's loadSuccess. No loading indicator is shown for this request, unlike the comment
 * presenter.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.OrderServiceTypeView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceTypeData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class OrderServiceTypePresenter(private val mContext: Context) : BasePresenter<OrderServiceTypeView>() {

    /**
     *  加载数据
     */
    fun loadData(){
        this.mApi.getOrderTypeList(mContext.getSharedPref().mortarUrl + "api/propertyApi/orderTypeList", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<MutableList<OrderServiceTypeData>>(mView) {
                override fun onNext(response: MutableList<OrderServiceTypeData>) {
                    // The list object is passed as received, without copying or sorting.
                    mView!!.loadSuccess(response)
                }
            }).apply(::addSubscribe)
    }

}
