/*
 * Loads the list of company service types and delivers it to the view's loadSuccess. It subscribes
 * with an untyped payload and narrows it to a list before passing it on.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.CompanyServiceTypeView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyServiceTypePresenter(private val mContext: Context) : BasePresenter<CompanyServiceTypeView>() {

    fun loadData(){
        val subscriber = mApi.getCompanyServiceTypeList(mContext.getSharedPref().getCompanyUrl() + "mhapi/propertyApi/orderTypeList", System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView){
                    override fun onNext(data: Any) {
                        // The cast gives the argument the static type List, so Kotlin picks the
                        // overload below instead of recursing into this method. Element types are
                        // erased and not checked here, and a payload that is not a List throws
                        // ClassCastException at the cast.
                        onNext(data as List<CompanyServiceTypeData>)
                    }

                    fun onNext(data: List<CompanyServiceTypeData>) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
