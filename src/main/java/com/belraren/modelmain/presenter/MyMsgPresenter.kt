/*
 * Loads, pages and clears the user's message list for MyMsgView, and reloads the first page
 * whenever a REFRRESH_LIST event arrives on RxBus. The bus subscription is set up in init, so it
 * exists as soon as the presenter is constructed, and like every request it is passed to
 * addSubscribe. loadData asks for page 1 of 10 and reports to loadSuccess; getMoreList reports a
 * caller-chosen page to getMoreSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.MyMsgView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.MyMsgData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyMsgPresenter(private val mContext: Context) : BasePresenter<MyMsgView>() {

    /**
     * Running registerEvent here means refresh events are heard from construction onward; its call
     * to addSubscribe works at this point because the BasePresenter superclass is initialised
     * before this block runs.
     */
    init {
        registerEvent()
    }


    /**
     * 获取消息列表
     */
    fun loadData() {
        val subscriber = mApi.getMyMsgList(1, 10)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<MyMsgData>(mView) {
                    override fun onNext(data: MyMsgData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * 清空消息
     */
    fun cleanList() {
        // The response body is ignored; any onNext value counts as success and triggers
        // cleanSuccess, which carries no data.
        val subscriber = mApi.cleanMyMsgList()
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.cleanSuccess()
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * 获取更多消息
     */
    fun getMoreList(pageIndex: Int, pageSize: Int) {
        val subscriber = mApi.getMyMsgList(pageIndex, pageSize)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<MyMsgData>(mView) {
                    override fun onNext(data: MyMsgData) {
                        mView!!.getMoreSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    private fun registerEvent() {
        val disposable = RxBus.toObservable(MsgEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when {
                        // Only type REFRRESH_LIST reloads the first page of messages; every other MsgEvent
                        // type is ignored. Events are delivered on the main thread.
                        event.type == RxBusCenter.REFRRESH_LIST -> loadData()
                    }
                }
        addSubscribe(disposable)
    }
}
