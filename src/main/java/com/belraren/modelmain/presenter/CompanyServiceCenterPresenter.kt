/*
 * Loads the company service list in pages of ten from an address built on the companyUrl stored in
 * shared preferences. Results from loadData go to loadSuccess, and results from loadMoreData go to
 * loadMoreSuccess. A loading indicator appears only on the first loadData call of each presenter
 * instance.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.CompanyServiceCenterView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceCenterData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyServiceCenterPresenter(private val mContext: Context) : BasePresenter<CompanyServiceCenterView>() {

    /**
     * Set to false by the first loadData, so later refreshes run without the indicator. Nothing
     * resets it.
     */
    private var isFirst = true

    fun loadData(){
        if(isFirst) {
            isFirst = false
            showLoading(mContext)
        }
        // The base address is read from preferences on every call and a fixed path is appended, so
        // a changed companyUrl applies to the next request. The current time in milliseconds is
        // sent as the last argument.
        mApi.getCompanyServiceList(
                mContext.getSharedPref().companyUrl+"mhapi/propertyApi/orderDepartmentList",
                1,
                10,
                System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<CompanyServiceCenterData>(mView) {
                    override fun onNext(t: CompanyServiceCenterData) {
                        mView!!.loadSuccess(t)
                    }
                })
                .addSubscribe()
    }

    fun loadMoreData(pageIndex:Int){
        // Requests for later pages show no indicator and have no dismiss step.
        mApi.getCompanyServiceList(
                mContext.getSharedPref().companyUrl+"mhapi/propertyApi/orderDepartmentList",
                pageIndex,
                10,
                System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CompanyServiceCenterData>(mView) {
                    override fun onNext(t: CompanyServiceCenterData) {
                        mView!!.loadMoreSuccess(t)
                    }
                })
                .addSubscribe()
    }

}
