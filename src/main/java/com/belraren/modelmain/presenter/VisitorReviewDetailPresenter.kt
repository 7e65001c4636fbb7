/*
 * Loads the detail of one visitor record and passes it to the view, showing a loading indicator
 * while the request runs.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.VisitorReviewDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class VisitorReviewDetailPresenter(private val mContext: Context) : BasePresenter<VisitorReviewDetailView>()  {


    /**
     * The current time in milliseconds is sent along with reviewId; doOnTerminate dismisses
     * loading before completion or an error reaches CommonSubscriber, so the view's loadSuccess
     * runs without the indicator.
     */
    fun loadData(reviewId :Int){
        showLoading(mContext)
        val subscribeWith = mApi
                .getVisitorRecordDetail(mContext.sharedPref.mortarUrl+"api/visitorRegister/visitorRecordDetail",reviewId,System.currentTimeMillis())
                        .sanitizeJson()
                        .doOnTerminate { dismissLoading() }
                        .subscribeWith(object : CommonSubscriber<VisitorRecordDetailData>(mView) {
                            override fun onNext(data: VisitorRecordDetailData) {
                                mView!!.loadSuccess(data)
                            }

                        })
        addSubscribe(subscribeWith)
    }


}
