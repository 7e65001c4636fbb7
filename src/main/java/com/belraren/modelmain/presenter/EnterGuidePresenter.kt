/*
 * Loads the enter guide data through getEnterGuideList, which is given no URL or parameters here,
 * and passes it to the view's loadSuccess without showing a loading indicator.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.EnterGuideView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class EnterGuidePresenter(private val mContext: Context) : BasePresenter<EnterGuideView>() {

    fun loadData() {
        val subscriber = mApi.getEnterGuideList()
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<EnterGuideData>(mView){
                    // Runs once for each item received and assumes the view is still attached.
                    override fun onNext(data: EnterGuideData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
