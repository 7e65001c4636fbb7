/*
 * Searches companies by the given string and hands the resulting CompanyData to the attached
 * CompanyChooseView's getListSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.CompanyChooseView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyChoosePresenter(private val mContext: Context) : BasePresenter<CompanyChooseView>() {

    fun getCompanyList(str:String){
        // A loading indicator is shown before each search. doAfterTerminate hides it after either
        // the response or an error has been passed to the subscriber.
        showLoading(mContext)
        mApi.getCompanyList(str)
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<CompanyData>(mView) {
                    override fun onNext(t: CompanyData) {
                        mView!!.getListSuccess(t)
                    }
                })
                .addSubscribe()
    }

}
