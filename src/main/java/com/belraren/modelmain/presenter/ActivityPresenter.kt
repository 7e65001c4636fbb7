/*
 * Pages an activity list filtered by state. loadData always requests page 1 with size 10 and
 * delivers it to loadSuccess. getMoreList takes caller-chosen paging and delivers to a separate
 * callback, getMoreSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.ActivityView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ActivityData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ActivityPresenter(private val mContext: Context) : BasePresenter<ActivityView>() {


    fun loadData(state: Int) {
        addSubscribe(mApi.getActivityList(state, 1, 10)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ActivityData>(mView) {
                override fun onNext(data: ActivityData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * The caller tracks the page number; continuing after loadData's first page means passing
     * pageIndex 2 with pageSize 10.
     */
    fun getMoreList(state: Int, pageIndex: Int, pageSize: Int) {
        addSubscribe(mApi.getActivityList(state, pageIndex, pageSize)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ActivityData>(mView) {
                override fun onNext(data: ActivityData) {
                    mView!!.getMoreSuccess(data)
                }
            }))
    }
}
