/*
 * Fetches one company's details by id and passes the CompanyShowBean to the view's loadSuccess. No
 * loading indicator is shown, and the subscription is handed to addSubscribe like the other
 * requests.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.CompanyDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyDetailPresenter(private val mContext: Context) : BasePresenter<CompanyDetailView>() {

    fun loadData(id:Long){
        mApi.getCompanyDetail(id)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CompanyShowBean>(mView) {
                    override fun onNext(t: CompanyShowBean) {
                        mView!!.loadSuccess(t)
                    }
                })
                .addSubscribe()
    }

}
