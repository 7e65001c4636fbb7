/*
 * Backs the add-visitor screen: it loads parking details for the current user, submits a new
 * visitor and reports a share, each against the stored mortarUrl, with the user id read from
 * shared preferences where a call needs it. Replies pass through sanitizeJson into subscribers
 * bound to the view, and only addVisitor shows a loading indicator.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.AddManageVisitorView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

/**
 * describe : 新增访客
 */
class AddManageVisitorPresenter(private val mContext: Context) : BasePresenter<AddManageVisitorView>() {
    /**
     * 展示停车详情
     */
    fun showAddVisitorDetail() {
        // These endpoints join mortarUrl by plain concatenation, so it must end with a slash for
        // the path to attach correctly.
        val subscription = mApi.showAddVisitorDetail(
                mContext.getSharedPref().mortarUrl + "api/parkVisitor/showAddVisitorDetail",
                mContext.getSharedPref().userId,
                System.currentTimeMillis()
        )
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<List<VisitorParkDetailData>>(mView) {
                    override fun onNext(data: List<VisitorParkDetailData>) {
                        // When mView is null the Elvis branch throws a NullPointerException from
                        // onNext instead of dropping the list.
                        mView?.showAddVisitorDetailSuccess(data) ?: throw NullPointerException()
                    }
                })

        addSubscribe(subscription)
    }

    /**
     * 新增访客
     */
    fun addVisitor(
            startTime: String,
            endTime: String,
            visitorVisitType: Int,
            visitorRemark: String,
            isPark: Int
    ) {
        // Paired with doOnTerminate below, which runs before the subscriber sees success or error,
        // so the indicator is cleared on failure too.
        showLoading(mContext)
        // The user id is read from shared preferences when the request is built rather than passed
        // in, so it reflects whichever user is stored at that moment.
        val subscription = mApi.addVisitor(
                mContext.getSharedPref().mortarUrl + "api/parkVisitor/addVisitor",
                startTime,
                endTime,
                visitorVisitType,
                visitorRemark,
                mContext.getSharedPref().userId,
                isPark
        )
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<Int>(mView) {
                    override fun onNext(data: Int) {
                        mView?.addSuccess(data) ?: throw NullPointerException()
                    }
                })

        addSubscribe(subscription)
    }

    fun shareResult(
            visitorId  : Long
    ) {

        // Only visitorId is sent, as a Long, with no user id, unlike the other two calls.
        val subscription = mApi.shareResult(
                mContext.getSharedPref().mortarUrl + "api/parkVisitor/shareResult",
                visitorId
        )
                .sanitizeJson()
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    // Success is reported on completion, so it reaches the view once whether or
                    // not the response emits an item.
                    override fun onComplete() {
                        mView?.shareSuccess() ?: throw NullPointerException()
                    }
                })

        addSubscribe(subscription)
    }

}
