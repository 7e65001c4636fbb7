/*
 * Fetches the current user's visitor list and deletes visitor records for a MyVisitorView. Each
 * request is passed through sanitizeJson and registered with addSubscribe. Both requests build
 * their address from the stored mortarUrl plus a fixed path, and both add the current time in
 * milliseconds. Only loadData shows a loading indicator.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.MyVisitorView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.MyVisitorData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class MyVisitorPresenter(private val mContext: Context) : BasePresenter<MyVisitorView>() {

    fun loadData(){
        showLoading(mContext)
        // The URL and user id are read from getSharedPref, and doOnTerminate hides the indicator
        // whether the stream completes or errors.
        addSubscribe(sanitizeJson(mApi.getMyVisitorList(getSharedPref(mContext!!).mortarUrl+"api/visitorRegister/MyVisitorList", getSharedPref(mContext!!).userId,System.currentTimeMillis()))
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<List<MyVisitorData>>(mView) {
                override fun onNext(t: List<MyVisitorData>) {
                    // The list is handed over as received, so an empty list also reaches
                    // loadSuccess.
                    mView!!.loadSuccess(t)
                }
            }))
    }

    fun deleteVisitorRecord(ids:String){
        // ids goes to the server as one unchanged string, and no loading indicator is shown for
        // this call.
        addSubscribe(sanitizeJson(mApi.deleteVisitorRecord(getSharedPref(mContext!!).mortarUrl+"api/visitorRegister/deleteVisitorRecord", ids,System.currentTimeMillis()))
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                // Success is reported on completion, so deleteSuccess runs once either way.
                override fun onComplete() {
                    mView!!.deleteSuccess()
                }
            }))
    }
}
