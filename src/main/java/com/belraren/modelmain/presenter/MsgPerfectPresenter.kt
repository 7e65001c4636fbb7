/*
 * Submits a name with an id through perfectUseMsg and tells the view when it succeeds, showing a
 * loading indicator in the meantime.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.MsgPerfectView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class MsgPerfectPresenter(private val mContext: Context) : BasePresenter<MsgPerfectView>() {

    fun perfectUseMsg(name: String, id: Int) {
        showLoading(mContext)
        val subscriber = mApi.perfectUseMsg(name, id)
                .sanitizeJson()
                .doAfterTerminate { this.dismissLoading() }
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.changeSuccess()
                    }
                })
        addSubscribe(subscriber)
    }
}
