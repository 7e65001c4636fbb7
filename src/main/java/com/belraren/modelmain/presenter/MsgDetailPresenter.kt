/*
 * Deletes a message or loads its detail by id and calls back the view on success. Neither call
 * shows a loading indicator, and both pass only the id to the API.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.MsgDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class MsgDetailPresenter(private val mContext: Context) : BasePresenter<MsgDetailView>() {

    fun deleteMsg(id: Long) {
        val subscriber = mApi.deleteMyMsg(id)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.deleteSuccess()
                    }
                })
        addSubscribe(subscriber)
    }

    fun loadData(id: Long) {
        val subscriber = mApi.getMyMsgDetail(id)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        // The loaded item is not passed on; the view is only told that the load
                        // produced an item.
                        mView!!.loadSuccess()
                    }
                })
        addSubscribe(subscriber)
    }
}
