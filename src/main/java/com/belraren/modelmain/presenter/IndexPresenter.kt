/*
 * Presents the index screen: it loads the index data and, when a login token is stored, checks for
 * news. Each parsed result goes to the matching IndexView callback. Like the other presenters, it
 * routes its requests through sanitizeJson and a CommonSubscriber built with mView, and registers
 * them with addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.IndexView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IndexPresenter(private val mContext: Context) : BasePresenter<IndexView>() {
    init {
        registerEvent()
    }

    fun loadData() {
        // The parsed IndexData is handed to loadSuccess unchanged, on whatever thread
        // CommonSubscriber delivers it.
        addSubscribe(mApi.getIndexData().sanitizeJson().subscribeWith(object : CommonSubscriber<IndexData>(mView) {
            override fun onNext(indexData: IndexData) {
                mView!!.loadSuccess(indexData)
            }
        }))
    }

    fun haveNews() {
        // The news request is sent only when the stored token is non-empty; with an empty token
        // nothing is requested and haveNews never reaches the view.
        if (mContext.getSharedPref().token!= "") {
            addSubscribe(mApi.getIndexNews().sanitizeJson().subscribeWith(object : CommonSubscriber<IndexNews>(mView) {
                override fun onNext(indexNews: IndexNews) {
                    mView!!.haveNews(indexNews)
                }
            }))
        }
    }

    private fun registerEvent() {
        addSubscribe(RxBus.toObservable(MsgEvent::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                event.type
            })
    }
}
