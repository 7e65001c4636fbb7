/*
 * Feeds a paged feedback list to its view. loadData fetches page 1 and loadMoreData fetches a
 * given page, both from the same endpoint under the stored companyUrl. At construction it
 * subscribes to RxBus MsgEvent events, so a refresh event posted from elsewhere reloads the first
 * page. That event subscription is registered through addSubscribe, like the network requests.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.ProFeedbackView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProFeedbackPresenter constructor( private val mContext: Context) : BasePresenter<ProFeedbackView>() {
    init {
        // Runs at construction, so refresh events are handled from then on, even before loadData
        // is first called.
        registerEvent()
    }
    fun loadData() {
        // The current time in milliseconds is sent as the last argument, so each request carries a
        // distinct value. Results go to loadSuccess, while loadMoreData sends the same query with
        // pageIndex and delivers to loadMoreSuccess.
        val subscribe = mApi.getFeekbackList(mContext.getSharedPref().companyUrl + "mhapi/feedback/feedbackList", 1, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ProFeedbackData>(mView) {
                    override fun onNext(data: ProFeedbackData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    fun loadMoreData(pageIndex: Int) {
        val subscribe = mApi.getFeekbackList(mContext.getSharedPref().companyUrl + "mhapi/feedback/feedbackList", pageIndex, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ProFeedbackData>(mView) {
                    override fun onNext(data: ProFeedbackData) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    private fun registerEvent() {
        val subscribe = RxBus.toObservable(MsgEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Events are observed on the main thread, so the reload is started from there.
                    when (it.type) {
                        // Only MsgEvent type REFRRESH_FEEDBACK triggers a reload; every other type is ignored.
                        RxBusCenter.REFRRESH_FEEDBACK -> {
                            loadData()
                        }
                    }
                }
        addSubscribe(subscribe)
    }

}
