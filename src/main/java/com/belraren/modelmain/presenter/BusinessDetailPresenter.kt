/*
 * Loads one business item by id and handles a collect action that is gated by the user's login and
 * confirm state. checkUseState is the entry point for collecting. It reads the token and
 * userConfirmState from shared preferences, then either reports a state to the view, refreshes
 * user info from the server, or goes straight to infoPublishCollect. getUseState writes back to
 * the same preferences when the server reports state 3, so later checks skip the network call.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.belraren.modelmain.view.BusinessDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class BusinessDetailPresenter : BasePresenter<BusinessDetailView> {

    private val mContext: Context

    constructor(mContext: Context) : super(){
        this.mContext = mContext
    }

    fun loadData(id: Long){
        // No URL is built here; only the id is passed to mApi.
        val mDisposable = mApi.getBusinessDetail(id)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<InfoCollection>(mView){
                    override fun onNext(data: InfoCollection) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(mDisposable)
    }

    /**
     * Private, so collecting is reached only through checkUseState. The response body is ignored,
     * and any delivered value triggers collectionSuccess.
     */
    private fun infoPublishCollect(id: Long){
        val subscribe = mApi.policyCollection(id)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView){
                    override fun onNext(data: Any) {
                        mView!!.collectionSuccess()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Examples: an empty stored token gives checkTypeSuccess(0) with no request; a stored state of
     * 1 calls getUseState; a stored state of 3 collects at once.
     */
    fun checkUseState(id: Long){
        if(mContext.getSharedPref().token == ""){
            mView!!.checkTypeSuccess(0)
        }else if(mContext.getSharedPref().userConfirmState != 3){
            getUseState(id)
        }else{
            infoPublishCollect(id)
        }
    }

    private fun getUseState(id: Long){
        val subscribe = mApi.getUseInfo()
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<UseInfoBean>(mView){
                    override fun onNext(data: UseInfoBean) {
                        // When the server reports state 3, that state and the whole UseInfoBean
                        // serialized as JSON are cached before collecting. Any other value, for
                        // example 2, goes to checkTypeSuccess and nothing is stored.
                        if(data.user.userConfirmState == 3){
                            mContext.getSharedPref().userConfirmState = 3
                            mContext.getSharedPref().userInfo = Gson().toJson(data , UseInfoBean::class.java)
                            infoPublishCollect(id)
                        }else{
                            mView!!.checkTypeSuccess(data.user.userConfirmState)
                        }
                    }
                })
        addSubscribe(subscribe)
    }
}
