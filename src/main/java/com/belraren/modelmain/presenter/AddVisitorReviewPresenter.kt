/*
 * Presenter for the visitor review form: it loads the company authority data for a virtual id, and
 * it creates or updates a visitor review. Each request builds its address from the base URL in
 * shared preferences, passes the current time, applies sanitizeJson and registers the resulting
 * disposable through addSubscribe. Add and update both end in the same addSuccess callback, so the
 * view cannot tell from the callback which one finished.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.AddVisitorReviewView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class AddVisitorReviewPresenter(private val mContext: Context) : BasePresenter<AddVisitorReviewView>() {

    fun getCompanyAuthority(virtualId: Int) {

        // The endpoint path is appended to the stored base URL, and the result goes to the view as
        // VisitorCompanyPositionData.
        val sub = mApi.getCompanyAuthority(
            mContext.getSharedPref().mortarUrl + "api/visitorRegister/getCompanyAuthority", virtualId,
            System.currentTimeMillis()
        ).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<VisitorCompanyPositionData>(mView) {
                override fun onNext(data: VisitorCompanyPositionData) {
                    mView!!.loadCompanyPositionSuccess(data)
                }
            })
        addSubscribe(sub)
    }

    /**
     * visitType and faceId are typed Any and passed through unchanged, so their form is decided by
     * the api declaration.
     */
    fun addVisitor(
        visitorReviewName: String, visitorReviewContract: String,
        visitorReviewCompanyId: Int, visitorReviewIdcard: String, visitorReviewRemark: String,
        visitorReviewStartTime: String, visitorReviewEndTime: String,
        visitorReviewVisitType: Any, visitorReviewFaceId: Any,
        visitorReviewNum: Int, visitorReviewIsPark: Int
    ) {
        // The user id comes from shared preferences, not from the caller, so the review is filed
        // under the signed-in user.
        val sub = mApi.addVisitorReview(
            mContext.getSharedPref().mortarUrl + "api/visitorRegister/addVisitorReview", visitorReviewName,
            visitorReviewContract, visitorReviewCompanyId, visitorReviewIdcard, visitorReviewRemark,
            visitorReviewStartTime, visitorReviewEndTime, mContext.getSharedPref().userId,
            visitorReviewVisitType, visitorReviewFaceId, visitorReviewNum, visitorReviewIsPark,
            System.currentTimeMillis()
        ).sanitizeJson()
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                // The view is told of success on completion, so an empty completion still counts.
                override fun onComplete() {
                    mView!!.addSuccess()
                }
            })
        addSubscribe(sub)
    }

    /**
     * Takes the same fields as addVisitor plus the review id and its create time, which identify
     * the record being changed.
     */
    fun updateVisitor(
        visitorReviewId: Int, visitorReviewCreateTime: String, visitorReviewName: String, visitorReviewContract: String,
        visitorReviewCompanyId: Int, visitorReviewIdcard: String, visitorReviewRemark: String,
        visitorReviewStartTime: String, visitorReviewEndTime: String,
        visitorReviewVisitType: Any, visitorReviewFaceId: Any,
        visitorReviewNum: Int, visitorReviewIsPark: Int
    ) {
        // The time is read once before the call and sent as the final argument.
        val timestamp = System.currentTimeMillis()
        val sub = mApi.updateVisitorReview(
            mContext.getSharedPref().mortarUrl + "api/visitorRegister/updateVisitorReview", visitorReviewId,
            visitorReviewCreateTime, visitorReviewName,
            visitorReviewContract, visitorReviewCompanyId, visitorReviewIdcard, visitorReviewRemark,
            visitorReviewStartTime, visitorReviewEndTime, mContext.getSharedPref().userId,
            visitorReviewVisitType, visitorReviewFaceId, visitorReviewNum, visitorReviewIsPark,
            timestamp
        ).sanitizeJson()
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                override fun onComplete() {
                    // Update reports success through addSuccess, the same callback addVisitor
                    // uses.
                    mView!!.addSuccess()
                }
            })
        // The subscription is registered with the base presenter, as in the other requests.
        addSubscribe(sub)
    }
}
