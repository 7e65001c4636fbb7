/*
 * Loads notices page by page for a NoticeView. loadData always requests page 1 with the caller's
 * page size and reports through loadSuccess. getMoreNotice requests any page and reports through
 * loadMoreNoticeSuccess, so the view can tell a first load from a later page.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.NoticeView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.NoticeData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class NoticePresenter(private val mContext: Context) : BasePresenter<NoticeView>() {

    fun loadData(pageSize:Int){
        addSubscribe(sanitizeJson(mApi.getNoticeList(1,pageSize))
            .subscribeWith(object : CommonSubscriber<NoticeData>(mView) {
                override fun onNext(t: NoticeData) {
                    mView!!.loadSuccess(t)
                }
            }))
    }


    fun getMoreNotice(pageIndex:Int,pageSize:Int){
        // pageIndex is passed on unchanged, so the caller picks the next page, for example 2 after
        // the first load.
        addSubscribe(sanitizeJson(mApi.getNoticeList(pageIndex,pageSize))
            .subscribeWith(object : CommonSubscriber<NoticeData>(mView) {
                override fun onNext(t: NoticeData) {
                    mView!!.loadMoreNoticeSuccess(t)
                }
            }))
    }
}
