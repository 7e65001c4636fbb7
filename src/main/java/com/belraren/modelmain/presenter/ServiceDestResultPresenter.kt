/*
 * Sends a request marking an order service finished, tagged with the stored user's name, and tells
 * the view once the request completes. A loading indicator is shown before the call and dismissed
 * when the call ends.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.google.gson.Gson
import com.belraren.modelmain.view.ServiceDestResultView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class ServiceDestResultPresenter(private val mContext: Context) : BasePresenter<ServiceDestResultView>() {
    fun finishOrderService(osId:Int,osFeedback:String){
        showLoading(mContext)
        // Stays empty if no user info is stored, so the request is still sent with a blank user
        // name.
        var userName = ""
        if(mContext.getSharedPref().userInfo != ""){
            val info = Gson().fromJson(mContext.getSharedPref().userInfo, UseInfoBean::class.java)
            userName = info.user.userName
        }
        val mSubscriber = mApi.finishOrderService(mContext.getSharedPref().mortarUrl+"api/orderServiceApi/finishOrderService",osId,userName,osFeedback,System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    override fun onComplete() {
                        // Called on completion, so the view is notified even if the stream
                        // completes without emitting.
                        mView!!.finishOrderService()
                    }
                })
        addSubscribe(mSubscriber)
    }
}
