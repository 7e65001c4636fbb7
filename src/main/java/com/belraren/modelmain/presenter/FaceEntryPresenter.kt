/*
 * Loads the current user's face detail for the configured channel and hands it to the view.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.FaceEntryView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.MyFaceDetail
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FaceEntryPresenter(private val mContext: Context) : BasePresenter<FaceEntryView>() {

    /**
     * Success needs an emitted item: onNext passes the detail to getMyFaceDetailSuccess. Errors
     * get only the base subscriber's handling, with no view callback here.
     */
    fun getMyFaceDetail() {
        val subscriber = mApi.myFaceDetail(
            mContext.sharedPref.mortarUrl + "api/faceapi/myFaceDetail",
            ApiConfig.CHANNEL_ID,
            mContext.sharedPref.userId
        )
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<MyFaceDetail>(mView) {
                override fun onNext(data: MyFaceDetail) {
                    mView!!.getMyFaceDetailSuccess(data)
                }

            })
        addSubscribe(subscriber)
    }
}
