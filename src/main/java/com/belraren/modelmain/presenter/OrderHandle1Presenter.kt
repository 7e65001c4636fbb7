/*
 * Fetches a paged leader list from the server and passes each reply to the view. loadData always
 * asks for page 1 and reports through loadSuccess. loadMoreData asks for the caller's page and
 * reports through loadMoreSuccess. Each subscription is registered with addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.OrderHandle1View
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle1Data
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class OrderHandle1Presenter(private val mContext: Context) : BasePresenter<OrderHandle1View>() {
    /**
     * status is typed Any and goes to getLeaderList unchanged, so the caller decides its form; the
     * page is fixed at 1.
     */
    fun loadData(status: Any) {
        val subscribe = mApi!!.getLeaderList(mContext.getSharedPref().mortarUrl + "api/orderHandle/leaderList", status, 1, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderHandle1Data>(mView) {
                    override fun onNext(data: OrderHandle1Data) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Same request as loadData but with the given pageIndex, for example 3 for the third page, and
     * the reply goes to loadMoreSuccess.
     */
    fun loadMoreData(status: Any, pageIndex: Int) {
        val subscribe = mApi!!.getLeaderList(mContext.getSharedPref().mortarUrl + "api/orderHandle/leaderList", status, pageIndex, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OrderHandle1Data>(mView) {
                    override fun onNext(data: OrderHandle1Data) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }


}
