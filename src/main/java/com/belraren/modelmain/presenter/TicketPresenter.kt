/*
 * Loads the ticket list filtered by a state value, either the first page or a later one, and
 * passes the result to the view's first-load or load-more callback.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.TicketView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class TicketPresenter(private val mContext: Context) : BasePresenter<TicketView>() {
    fun loadData(state: Int) {
        // The first load is fixed at page 1 with a page size of 10, while loadMoreData takes both
        // values from the caller.
        val mSubscriber = mApi.myTicket(state,1,10)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ParkTicketData>(mView) {
                    override fun onNext(data: ParkTicketData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }
    fun loadMoreData(state: Int,pageIndex:Int,pageSize:Int) {
        // state is not stored here, so each load-more call must pass the same value as the first
        // load to continue the same list.
        val mSubscriber = mApi.myTicket(state,pageIndex,pageSize)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ParkTicketData>(mView) {
                    override fun onNext(data: ParkTicketData) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }
}
