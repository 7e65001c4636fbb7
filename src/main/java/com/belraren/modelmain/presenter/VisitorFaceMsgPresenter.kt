/*
 * Loads the visitor face record for the phone number in shared preferences and passes it to the
 * view. Loading is shown first and dismissed by doAfterTerminate, once the result or error has
 * reached the subscriber; the current time in milliseconds is sent with each request.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.VisitorFaceMsgView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class VisitorFaceMsgPresenter(private val mContext: Context): BasePresenter<VisitorFaceMsgView>() {
    fun loadFaceData(){
        showLoading(mContext)
        val body =mApi
                .getVisitorFace(mContext.sharedPref.mortarUrl+"api/parkVisitor/getVisitorFace",mContext.sharedPref.phone,System.currentTimeMillis())
                .sanitizeJson()
                        .doAfterTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<VisitorFaceData>(mView) {
                    override fun onNext(data: VisitorFaceData) {
                        mView!!.loadFaceSuccess(data)
                    }

                })
        addSubscribe(body)
    }
}
