/*
 * Fetches the user's collected items in three categories, plus the per-category counts, and passes
 * each result to the attached MyCollectView. loadData and getMoreData both pick the API call by
 * state: 0 calls myCollectInfo, 1 calls myCollectPolicy and 2 calls myCollectActivity. Each call
 * runs through sanitizeJson and is subscribed with a CommonSubscriber built on mView. loadData
 * always asks for page 1 of 10 and reports to loadSuccess, while getMoreData takes the page from
 * the caller and reports to loadMoreSuccess. Every subscription is handed to addSubscribe from
 * BasePresenter.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.MyCollectView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CollectCount
import com.syrira.shenhai.mvpbase.model.bean.MyCollect
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

/**
 *    desc   : 我的收藏
 */
class MyCollectPresenter(private val mContext: Context) : BasePresenter<MyCollectView>() {

    /**
     * Any state other than 0, 1 or 2 matches no branch, so no request is sent and the view gets no
     * callback.
     */
    fun loadData(state: Int) {
        when (state) {
            0 -> {
                // The first page is fixed at pageIndex 1 with pageSize 10.
                val subscriber = mApi.myCollectInfo(1, 10)
                        .sanitizeJson()
                        .subscribeWith(object : CommonSubscriber<MyCollect>(mView) {
                            override fun onNext(data: MyCollect) {
                                mView!!.loadSuccess(data)
                            }
                        })
                addSubscribe(subscriber)
            }
            1 -> {
                val subscriber = mApi.myCollectPolicy(1, 10)
                        .sanitizeJson()
                        .subscribeWith(object : CommonSubscriber<MyCollect>(mView) {
                            override fun onNext(data: MyCollect) {
                                mView!!.loadSuccess(data)
                            }
                        })
                addSubscribe(subscriber)
            }
            2 -> {
                val subscriber = mApi.myCollectActivity(1, 10)
                        .sanitizeJson()
                        .subscribeWith(object : CommonSubscriber<MyCollect>(mView) {
                            override fun onNext(data: MyCollect) {
                                mView!!.loadSuccess(data)
                            }
                        })
                addSubscribe(subscriber)
            }
        }
    }


    /**
     * Requests the header counts with no paging arguments and passes them to getHeadSuccess; it
     * takes no state, so it does not depend on which category is loaded.
     */
    fun getHead() {
        val subscriber = mApi.myCollectCounts()
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CollectCount>(mView) {
                    override fun onNext(data: CollectCount) {
                        mView!!.getHeadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Example: getMoreData(2, 3, 10) calls myCollectActivity(3, 10) and delivers the result to
     * loadMoreSuccess rather than loadSuccess, so the view can tell a follow-up page from a fresh
     * load. As in loadData, an unknown state sends nothing.
     */
    fun getMoreData(state: Int, pageIndex: Int, pageSize: Int) {
        when (state) {
            0 -> {
                val subscriber = mApi.myCollectInfo(pageIndex, pageSize)
                        .sanitizeJson()
                        .subscribeWith(object : CommonSubscriber<MyCollect>(mView) {
                            override fun onNext(data: MyCollect) {
                                mView!!.loadMoreSuccess(data)
                            }
                        })
                addSubscribe(subscriber)
            }
            1 -> {
                val subscriber = mApi.myCollectPolicy(pageIndex, pageSize)
                        .sanitizeJson()
                        .subscribeWith(object : CommonSubscriber<MyCollect>(mView) {
                            override fun onNext(data: MyCollect) {
                                mView!!.loadMoreSuccess(data)
                            }
                        })
                addSubscribe(subscriber)
            }
            2 -> {
                val subscriber = mApi.myCollectActivity(pageIndex, pageSize)
                        .sanitizeJson()
                        .subscribeWith(object : CommonSubscriber<MyCollect>(mView) {
                            override fun onNext(data: MyCollect) {
                                mView!!.loadMoreSuccess(data)
                            }
                        })
                addSubscribe(subscriber)
            }
        }
    }
}
