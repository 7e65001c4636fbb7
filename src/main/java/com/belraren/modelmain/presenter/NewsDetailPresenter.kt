/*
 * Loads a news item's detail and collects it, gating collection on login and confirmation state.
 * checkUseState is the entry point for collecting. An empty stored token yields
 * checkTypeSuccess(0), a cached userConfirmState of 3 collects at once, and any other state first
 * refreshes the user info from the server. A confirmed server reply is cached in shared
 * preferences, so later checks skip that request.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.belraren.modelmain.view.NewsDetailView
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.base.BasePresenter

class NewsDetailPresenter(internal val mContext: Context) : BasePresenter<NewsDetailView>() {
    fun loadData(id: String) {
        addSubscribe(sanitizeJson(mApi.infoPublishDetail(id))
            .subscribeWith(object : CommonSubscriber<InfoCollection>(mView) {
                override fun onNext(t: InfoCollection) {
                    mView!!.loadSuccess(t)
                }
            }))
    }

    /**
     * This is reached directly from checkUseState or after getUseState confirms the user, and it
     * reports collectionSuccess whatever payload arrives.
     */
    internal fun infoPublishCollect(id: String) {
        addSubscribe(sanitizeJson(mApi.infoPublishCollect(id))
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(t: Any) {
                    mView!!.collectionSuccess()
                }
            }))
    }


    fun checkUseState(id: String) {
        // With an empty token no request is made: the view is told state 0 and nothing is
        // collected.
        if (getSharedPref(mContext).token == "") {
            mView!!.checkTypeSuccess(0)
        } else {
            if (getSharedPref(mContext).userConfirmState != 3) {
                getUseState(id)
            } else {
                infoPublishCollect(id)
            }
        }
    }


    private fun getUseState(id: String) {
        addSubscribe(sanitizeJson(mApi.getUseInfo())
            .subscribeWith(object : CommonSubscriber<UseInfoBean>(mView) {
                override fun onNext(t: UseInfoBean) {
                    // For a state of 3, the state and the serialized bean are written to
                    // preferences before collecting, so the next checkUseState takes the cached
                    // branch. Any other state, such as 1, goes to the view unchanged and nothing
                    // is collected.
                    if (t.user.userConfirmState == 3) {
                        getSharedPref(mContext).userConfirmState = 3
                        getSharedPref(mContext).userInfo = Gson().toJson(t,UseInfoBean::class.java)
                        infoPublishCollect(id)
                    } else {
                        mView!!.checkTypeSuccess(t.user.userConfirmState)
                    }
                }
            }))
    }
}
