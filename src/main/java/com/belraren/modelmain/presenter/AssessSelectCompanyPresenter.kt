/*
 * Requests the company list from the companyList endpoint under archivesUrl, filtered by an
 * optional name, and passes the decoded list to the view's loadSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.AssessSelectCompanyView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AssessSelectCompanyPresenter(private val mContext: Context) : BasePresenter<AssessSelectCompanyView>(){

    /**
     * With no argument, the empty default is passed unchanged as the name parameter. The view
     * receives the list exactly as decoded, with no local filtering or sorting.
     */
    fun loadData(companyName: String = ""){
        val subscribe = mApi.getAssessCompanyList(mContext.getSharedPref().archivesUrl + "api/user/companyList",companyName,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<List<AssessCompanyData>>(mView){
                    override fun onNext(data: List<AssessCompanyData>) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }
}
