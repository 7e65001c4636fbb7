/*
 * Fetches one department order's detail from the company server and passes it to the view's
 * loadSuccess; no loading indicator is shown.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.CompanyServiceDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyServiceDetailPresenter(private val mContext: Context) : BasePresenter<CompanyServiceDetailView>() {

    /**
     * odId selects the order, and the endpoint is the company URL from shared preferences plus the
     * detail path. The view receives each item that arrives, so it must still be attached when the
     * response comes back.
     */
    fun loadData(odId: Int) {
        val subscriber = mApi.getCompanyServiceDetail(mContext.getSharedPref().getCompanyUrl() + "mhapi/propertyApi/orderDepartmentDetail", odId, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CompanyServiceDetailData>(mView){
                    override fun onNext(data: CompanyServiceDetailData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
