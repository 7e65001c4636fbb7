/*
 * Loads news categories and paged news lists for a NewsView. The id "-1" selects the recommended
 * list, which is fetched once by getCommendList and never paged. For that id, getMoreNewsList
 * answers with an empty InfoNewsData and makes no request. Other ids go through getParkInfoList,
 * starting at page 1 with 10 items and then using the page index and size the caller gives.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.NewsView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class NewsPresenter(private val mContext: Context) : BasePresenter<NewsView>() {

    fun loadData() {
        addSubscribe(sanitizeJson(mApi.getParkInfoClassify())
            .subscribeWith(object : CommonSubscriber<ParkInfoClassify>(mView) {
                override fun onNext(t: ParkInfoClassify) {
                    mView!!.loadSuccess(t)
                }
            }))
    }


    /**
     * This is only reached through getNewsList and reports through the same loadNewsSuccess
     * callback as a regular first page.
     */
    private fun getCommendList() {
        addSubscribe(sanitizeJson(mApi.getCommendParkInfoList())
            .subscribeWith(object : CommonSubscriber<InfoNewsData>(mView) {
                override fun onNext(t: InfoNewsData) {
                    mView!!.loadNewsSuccess(t)
                }
            }))
    }

    // id "-1" stands for the recommended list
    fun getNewsList(id: String) {
        if (id == "-1") {
            getCommendList()
        } else {
            // The first page is always index 1 with 10 items, and later pages come from
            // getMoreNewsList.
            addSubscribe(sanitizeJson(mApi.getParkInfoList(id, 1, 10))
                .subscribeWith(object : CommonSubscriber<InfoNewsData>(mView) {
                    override fun onNext(t: InfoNewsData) {
                        mView!!.loadNewsSuccess(t)
                    }
                }))
        }
    }

    fun getMoreNewsList(id: String, pageIndex: Int, pageSize: Int) {
        // This freshly built InfoNewsData is used only on the recommended branch, so the view's
        // load-more callback still fires without a request.
        val newsData=InfoNewsData()
        if (id == "-1") {
            mView!!.loadMoreNewsSuccess(newsData)
        } else {
            addSubscribe(sanitizeJson(mApi.getParkInfoList(id, pageIndex, pageSize))
                .subscribeWith(object : CommonSubscriber<InfoNewsData>(mView) {
                    override fun onNext(t: InfoNewsData) {
                        mView!!.loadMoreNewsSuccess(t)
                    }
                }))
        }
    }
}
