/*
 * Fetches paged assessment daily records, paged assessment messages and a not-read result from
 * endpoints under the stored archivesUrl, and passes each decoded response to a matching
 * AssessDailyRecordView callback. Every request follows the same chain: build the URL, call mApi,
 * pass the stream through sanitizeJson, subscribe with a CommonSubscriber bound to mView, then
 * hand the disposable to addSubscribe. The first-page methods request page 1 and show a loading
 * indicator. The load-more methods take the page index from the caller and show none. Page size is
 * fixed at 10 throughout.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.AssessDailyRecordView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AssessDailyRecordPresenter(private val mContext: Context) : BasePresenter<AssessDailyRecordView>(){


    /**
     * Requests page 1 with 10 rows. doOnTerminate runs dismissLoading on both completion and
     * error, so the indicator opened by showLoading is closed whichever way the request ends.
     */
    fun loadData(){
        showLoading(mContext)
        // archivesUrl is joined to the path by plain concatenation, so the stored value must end
        // with a slash for the URL to be well formed.
        val subscribe = mApi.getAssessDailyRecordList(mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordList",1,10,System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<AssessDailyRecordData>(mView){
                    override fun onNext(data: AssessDailyRecordData) {
                        // The !! requires the view to still be attached when the response arrives;
                        // a null mView throws here.
                        mView!!.loadDataSuccess(data)
                    }
                })

        addSubscribe(subscribe)
    }

    /**
     * Same request as loadData but for the caller's pageIndex, for example 2 after the first page,
     * and with no loading indicator. Results go to loadMoreSuccess rather than loadDataSuccess, so
     * the view can tell later pages from the first.
     */
    fun loadMoreData(pageIndex: Int){
        val subscribe = mApi.getAssessDailyRecordList(mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordList",pageIndex,10,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessDailyRecordData>(mView){
                    override fun onNext(data: AssessDailyRecordData) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }


    /**
     * Message counterpart of loadData: page 1, 10 items, with the loading indicator shown and then
     * dismissed on termination.
     */
    fun assessMessageList(){
        showLoading(mContext)
        val subscribe = mApi.assessMessageList(mContext.getSharedPref().archivesUrl + "api/user/assessMessageList",1,10,System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<AssessMessageData>(mView){
                    override fun onNext(data: AssessMessageData) {
                        mView!!.loadMessageSuccess(data)
                    }
                })

        addSubscribe(subscribe)
    }

    /**
     * Message counterpart of loadMoreData: no indicator, and results go to loadMoreMessageSuccess.
     */
    fun moreAssessMessageList(pageIndex: Int){
        val subscribe = mApi.assessMessageList(mContext.getSharedPref().archivesUrl + "api/user/assessMessageList",pageIndex,10,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessMessageData>(mView){
                    override fun onNext(data: AssessMessageData) {
                        mView!!.loadMoreMessageSuccess(data)
                    }
                })

        addSubscribe(subscribe)
    }

    /**
     * Sends only the timestamp, with no paging, and forwards the AssessMessageIsReadData result to
     * notReadSuccess.
     */
    fun notRead(){
        val subscribe = mApi.notRead(mContext.getSharedPref().archivesUrl + "api/user/notRead",System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessMessageIsReadData>(mView){
                    override fun onNext(data: AssessMessageIsReadData) {
                        mView!!.notReadSuccess(data)
                    }
                })

        addSubscribe(subscribe)
    }
}
