/*
 * Fetches the company list for visitor registration from a URL built on the stored mortar base
 * URL. A loading indicator is shown until the request ends, and the list is passed to the view.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.VisitorCompanyChooseView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class VisitorCompanyChoosePresenter(private val mContext: Context) : BasePresenter<VisitorCompanyChooseView>() {
    fun getCompanyList(){
        showLoading(mContext)
        val mSubscriber = mApi.getVisitorCompanyList(mContext.getSharedPref().mortarUrl+"api/visitorRegister/companyList", System.currentTimeMillis())
                .sanitizeJson()
                .doAfterTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<VisitorCompanyData>(mView) {
                    override fun onNext(data: VisitorCompanyData) {
                        mView!!.getListSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }
}
