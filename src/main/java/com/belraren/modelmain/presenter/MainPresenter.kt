/*
 * Asks the server for an app update entry and for the current user's profile, and passes each
 * decoded result to the view. Neither call shows a loading indicator, and mView must be attached
 * when a result arrives.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MainView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AppUpdate
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class MainPresenter(private val mContext:Context) : BasePresenter<MainView>() {


    fun getVersion() {
        // The channel id is sent as a string, together with "0" and the installed app's version
        // name, which is read through ParkUtils.
        val subscribe = mApi.appUpdate(ApiConfig.CHANNEL_ID.toString(),"0", ParkUtils.getLocalVersionName(mContext))
                .sanitizeJson()
                .subscribeWith(object :CommonSubscriber<AppUpdate>(mView){
                    override fun onNext(data: AppUpdate) {
                        mView!!.getAppVersionSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    //获取用户信息
    fun loadUserInfo() {
        val subscribe = mApi.getUseInfo()
                .sanitizeJson()
                .subscribeWith(object :CommonSubscriber<UseInfoBean>(mView){
                    override fun onNext(data: UseInfoBean) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }
}
