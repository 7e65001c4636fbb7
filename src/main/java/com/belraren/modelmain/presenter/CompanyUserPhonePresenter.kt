/*
 * Loads the company user phone directory from the company server one page at a time, filtered by a
 * search name. Both methods call the same endpoint and differ only in the page number sent and the
 * view callback that receives the result.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.CompanyUserPhoneView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyUserPhonePresenter(private val mContext: Context) : BasePresenter<CompanyUserPhoneView>() {

    /**
     * Always requests page 1 and reports through loadSuccess; an omitted searchName sends an empty
     * string.
     */
    fun loadData(searchName: String = "") {
        val subscriber = mApi.getComanyUsersPhone(mContext.getSharedPref().getCompanyUrl() + "mhapi/user/companyUsersPhone", searchName, 1, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CompanyUserPhoneData>(mView){
                    override fun onNext(data: CompanyUserPhoneData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * pageIndex is passed through unchanged, so 2 asks for the page after the first, and the
     * result goes to loadMoreSuccess instead of loadSuccess.
     */
    fun loadMoreData(pageIndex: Int, searchName: String = "") {
        val subscriber = mApi.getComanyUsersPhone(mContext.getSharedPref().getCompanyUrl() + "mhapi/user/companyUsersPhone", searchName, pageIndex, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CompanyUserPhoneData>(mView){
                    override fun onNext(data: CompanyUserPhoneData) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
