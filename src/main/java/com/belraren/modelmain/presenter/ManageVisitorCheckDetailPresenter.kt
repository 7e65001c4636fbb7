/*
 * Backs the visitor review detail screen. loadData fetches one pending visitor's details by review
 * id, and passVisitor submits a review status for an id; both use paths under the stored
 * mortarUrl. Each call shows a loading indicator and hides it through doOnTerminate when the
 * request succeeds or fails. loadData passes the decoded detail to loadSuccess, while passVisitor
 * only reports completion.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.ManageVisitorCheckDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class ManageVisitorCheckDetailPresenter(private val mContext:Context) : BasePresenter<ManageVisitorCheckDetailView>() {

    fun loadData(visitorReviewId: Int) {
        showLoading(mContext)
        // The last argument is the current time in milliseconds, so each request carries a
        // different value even for the same id.
        val subscribe = mApi.showUnreviewedVisitorDetail(mContext.getSharedPref().mortarUrl + "api/parkVisitor/showUnreviewedVisitorDetail",visitorReviewId,System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object :CommonSubscriber<ManageVisitorCheckDetailData>(mView){
                    override fun onNext(data: ManageVisitorCheckDetailData) {
                        mView!!.loadSuccess(data)
                    }
                })

        addSubscribe(subscribe)
    }

    fun passVisitor(visitorReviewIds: Int,visitorReviewStatus:Int) {
        showLoading(mContext)
        // The review id and the status chosen by the caller are sent as they are; this presenter
        // does not check either value.
        val subscribe = mApi.passVisitors(mContext.getSharedPref().mortarUrl + "api/parkVisitor/visitorReviewsNew",visitorReviewIds,visitorReviewStatus,System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object :CompleteSubscriber<Any>(mView){
                    // passSuccess is called once, on completion, so a completion with no item
                    // still counts as passed.
                    override fun onComplete() {
                        mView!!.passSuccess()
                    }
                })

        addSubscribe(subscribe)
    }
}
