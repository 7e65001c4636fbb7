/*
 * Drives a search screen. Each method sends one request through mApi, passes the response through
 * sanitizeJson, registers the subscription with addSubscribe, and hands the emitted data to a
 * matching SearchView callback. Searching and history both use mApi.getSearchList and differ only
 * in the query text and the page argument; the page size is always 10. History entries are
 * deleted, added and checked by their record fields, and the caller's list position is passed back
 * unchanged so the view can match each reply to its entry.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.SearchView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class SearchPresenter(private val mContext: Context) : BasePresenter<SearchView>() {

    /**
     * Always requests page 1 with 10 items; getMoreSearchResult fetches the pages after it.
     */
    fun getSearchResult(content: String) {
        addSubscribe(mApi.getSearchList(content, 1, 10)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<SearchData>(mView) {
                    override fun onNext(data: SearchData) {
                        // The `!!` throws if the view has been cleared before a response arrives,
                        // so every callback here needs the view to still be attached.
                        mView!!.getResultSuccess(data)
                    }
                }))
    }

    /**
     * The parameter named pageSize is passed in the same argument slot where getSearchResult
     * passes 1, so it selects the page; the item count stays fixed at 10.
     */
    fun getMoreSearchResult(content: String, pageSize: Int) {
        addSubscribe(mApi.getSearchList(content, pageSize, 10)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<SearchData>(mView) {
                override fun onNext(data: SearchData) {
                    mView!!.getMoreResultSuccess(data)
                }
            })
        )
    }

    // An empty query returns the search history
    fun getHistory() {
        addSubscribe(mApi.getSearchList("", 1, 10)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<SearchData>(mView) {
                    override fun onNext(data: SearchData) {
                        mView!!.getHistorySuccess(data)
                    }
                }))
    }

    /**
     * Uses the same empty query as getHistory, with pageIndex in place of the fixed 1.
     */
    fun getMoreHisyoryResult(pageIndex: Int) {
        addSubscribe(mApi.getSearchList("", pageIndex, 10)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<SearchData>(mView) {
                    override fun onNext(data: SearchData) {
                        mView!!.getMoreHistorySuccess(data)
                    }
                }))
    }

    /**
     * Only id goes to the server; position is just passed back to deleteHistorySuccess, and the
     * reply body is ignored.
     */
    fun deleteHistory(id: Long, position: Int) {
        addSubscribe(mApi.deleteSearchHistory(id)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.deleteHistorySuccess(position)
                    }
                }))
    }

    /**
     * Sends four fields of the SearchBean as separate parameters; the reply content is not read,
     * and only position is reported.
     */
    fun addHistory(s: SearchBean, position: Int) {
        addSubscribe(mApi.addSearchHistory(s.searchRecordName, s.searchRecordType, s.searchRecordContentId, s.searchRecordId)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.addHistorySuccess(position)
                    }
                }))
    }

    /**
     * Unlike addHistory, searchRecordName is not sent; the returned SearchResult is passed to the
     * view together with position.
     */
    fun checkSearch(s: SearchBean, position: Int) {
        addSubscribe(mApi.checkSearch(s.searchRecordType, s.searchRecordContentId, s.searchRecordId)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<SearchResult>(mView) {
                    override fun onNext(data: SearchResult) {
                        mView!!.checkSuccess(data, position)
                    }
                }))
    }

}
