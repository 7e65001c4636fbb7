/*
 * Loads the list of companies for the stored user and deletes visitors, reporting each result to
 * the attached view. Both requests build their address from the mortarUrl prefix in shared
 * preferences plus a fixed path. They send the stored userId and the current time in milliseconds,
 * pass through sanitizeJson, and are registered with addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.ManageVisitorCompanyView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCompanyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class ManageVisitorCompanyPresenter(private val mContext: Context) :
        BasePresenter<ManageVisitorCompanyView>() {

    fun loadData() {
        // The loading indicator shown here is hidden in doOnTerminate, which runs on both
        // completion and error, so a failed load does not leave it on screen.
        showLoading(mContext)
        val subscriber = mApi.getvisitorQyList(
                "${mContext.getSharedPref().mortarUrl}api/visitorapi/visitorQyList",
                mContext.getSharedPref().userId, System.currentTimeMillis()
        )
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<ManageVisitorCompanyData>(mView) {
                    override fun onNext(data: ManageVisitorCompanyData) {
                        // mView!! throws if the view is null when the item arrives.
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    fun delVisitors(visitorIds: String) {
        val subscriber = mApi.delVisitors(
                "${mContext.getSharedPref().mortarUrl}api/parkVisitor/delVisitors",
                mContext.getSharedPref().userId, visitorIds, System.currentTimeMillis()
        )
                .sanitizeJson()
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    // Success is reported on completion, so a delete whose response emits no item
                    // still reaches the view.
                    override fun onComplete() {
                        mView!!.deleteSuccess()
                    }
                })
        addSubscribe(subscriber)
    }
}
