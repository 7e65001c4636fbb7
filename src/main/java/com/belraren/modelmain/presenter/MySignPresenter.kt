/*
 * Loads the activities the user has entered, for MySignView: loadData requests page 1 with
 * pageSize 10 and reports to loadSuccess, while loadMoreData forwards the caller's pageIndex and
 * pageSize to the same myEnterActivity call and reports to loadMoreSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.MySignView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.MySign
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class MySignPresenter(private val mContext: Context) : BasePresenter<MySignView>() {

    fun loadData() {
        val subscriber = mApi.myEnterActivity(1, 10)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<MySign>(mView) {
                    override fun onNext(data: MySign) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Example: loadMoreData(2, 10) calls myEnterActivity(2, 10); with the same pageSize as
     * loadData, that is the page right after loadData's first one.
     */
    fun loadMoreData(pageIndex: Int, pageSize: Int) {
        val subscriber = mApi.myEnterActivity(pageIndex, pageSize)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<MySign>(mView) {
                    override fun onNext(data: MySign) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
