/*
 * Drives the visitor management screen: it loads the user's visitor list, loads the unreviewed
 * visitors for checking, and deletes either visitors or visitor registration records. Each request
 * joins the mortarUrl prefix from shared preferences with a fixed path and sends the current time
 * in milliseconds. Each also passes through sanitizeJson and is registered with addSubscribe. The
 * two loads show a loading indicator and hide it when the stream terminates, while the deletes
 * show none.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.ManageVisitorSystemView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class ManageVisitorSystemPresenter(private val mContext: Context) :
        BasePresenter<ManageVisitorSystemView>() {

    fun loadData() {
        // doOnTerminate below pairs with this call and hides the indicator after both success and
        // error.
        showLoading(mContext)
        val subscriber = mApi.getVisitorList(
                "${mContext.getSharedPref().mortarUrl}api/parkVisitor/visitorList",
                mContext.getSharedPref().userId, System.currentTimeMillis()
        )
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<ManageVisitorSystemData>(mView) {
                    override fun onNext(data: ManageVisitorSystemData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    fun delVisitors(visitorIds: String) {
        // Same endpoint and arguments as the company presenter's delVisitors, including the stored
        // userId.
        val subscriber = mApi.delVisitors(
                "${mContext.getSharedPref().mortarUrl}api/parkVisitor/delVisitors",
                mContext.getSharedPref().userId, visitorIds, System.currentTimeMillis()
        )
                .sanitizeJson()
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    // Fires on completion, so a delete answered with no emitted item still counts
                    // as success.
                    override fun onComplete() {
                        mView!!.deleteSuccess()
                    }
                })
        addSubscribe(subscriber)
    }

    fun deleteVisitorRecord(ids: String) {
        // Sends only the ids, with no userId, and reports through the same deleteSuccess callback
        // as delVisitors, so the view cannot tell which of the two deletes finished.
        val subscriber = mApi.deleteVisitorRecord(
                "${mContext.getSharedPref().mortarUrl}api/visitorRegister/deleteVisitorRecord",
                ids, System.currentTimeMillis()
        )
                .sanitizeJson()
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    override fun onComplete() {
                        mView!!.deleteSuccess()
                    }
                })
        addSubscribe(subscriber)
    }

    fun showUnreviewedVisitorList() {
        showLoading(mContext)
        // No userId is sent, only the current time, and the whole list is handed to
        // loadCheckSuccess in one call.
        val subscriber = mApi.showUnreviewedVisitorList(
                "${mContext.getSharedPref().mortarUrl}api/parkVisitor/showUnreviewedVisitorList",
                System.currentTimeMillis()
        )
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<List<ManageVisitorCheckData>>(mView) {
                    override fun onNext(data: List<ManageVisitorCheckData>) {
                        mView!!.loadCheckSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
