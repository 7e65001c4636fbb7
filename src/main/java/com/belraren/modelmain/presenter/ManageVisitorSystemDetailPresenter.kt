/*
 * Fetches one visitor's detail by id and hands it to the view, showing a loading indicator while
 * the request runs.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.ManageVisitorSystemDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ManageVisitorSystemDetailPresenter(private val mContext: Context) :
        BasePresenter<ManageVisitorSystemDetailView>() {

    fun loadData(visitorId: Int) {
        showLoading(mContext)
        // Unlike the list calls, no userId is sent: the request carries only the visitorId and the
        // current time in milliseconds, posted to the mortarUrl prefix from shared preferences
        // plus this path.
        val subscriber = mApi.showVisitorDetail(
                "${mContext.getSharedPref().mortarUrl}api/parkVisitor/showVisitorDetail",
                visitorId, System.currentTimeMillis()
        )
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<ManageVisitorSystemDetailData>(mView) {
                    override fun onNext(data: ManageVisitorSystemDetailData) {
                        // Called for each emitted item; mView!! throws if the view is null by
                        // then.
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
