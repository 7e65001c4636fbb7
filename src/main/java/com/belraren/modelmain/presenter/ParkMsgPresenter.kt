/*
 * Fetches the park's about data with one argument-free request and passes it to the view's
 * loadDataSuccess.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.ParkMsgView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AboutParkData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ParkMsgPresenter(private val mContext: Context) : BasePresenter<ParkMsgView>() {

    /**
     *  加载数据
     */
    fun loadData(){
        // No base URL or timestamp is passed here, unlike the order service presenters.
        this.mApi.aboutPark()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<AboutParkData>(mView) {
                override fun onNext(response: AboutParkData) {
                    mView!!.loadDataSuccess(response)
                }
            }).apply(::addSubscribe)
    }

}
