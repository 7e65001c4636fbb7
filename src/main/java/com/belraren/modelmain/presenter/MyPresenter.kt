/*
 * Drives the user profile screen: it loads user info, cancels a check, logs in by phone and code,
 * and reacts to login-related RxBus events registered in init. cancelCheck and login show a
 * loading indicator on mContext before the request and dismiss it in doAfterTerminate. That runs
 * after either completion or error, so the indicator closes on success and on failure; loadData
 * shows none. Every subscription, including the bus listener, goes to addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.MyView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.HttpModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyPresenter(private val mContext: Context) : BasePresenter<MyView>() {

    init {
        registerEvent()
    }


    fun loadData() {
        val subscriber = mApi.getUseInfo()
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<UseInfoBean>(mView) {
                    override fun onNext(data: UseInfoBean) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }


    fun cancelCheck() {
        showLoading(mContext)
        // showLoading is called before subscribing, so the indicator is up for the whole request.
        val subscriber = mApi.cancelCheck()
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.cancelSuccess()
                    }
                })
        addSubscribe(subscriber)
    }

    fun login(phone: String, code: String, deviceId: String) {
        showLoading(mContext)
        // mApi is replaced with the HttpModule singleton's api before the login call, and because
        // mApi is a shared field, loadData and cancelCheck use this instance on later calls too.
        mApi = HttpModule.getInstance().api
        val subscriber = mApi.login(phone, code, deviceId)
            .sanitizeJson()
            .doAfterTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<LoginData>(mView) {
                override fun onNext(data: LoginData) {
                    mView!!.loginSuccess(data)
                }
            })
        addSubscribe(subscriber)
    }

    private fun registerEvent() {
        val disposable = RxBus.toObservable(MsgEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event.type) {
                        // LOGIN and REFRRESH_MY both reload user info, LOGIN_OUT signs the view out
                        // and CHOOSE_CHANNEL hands the event's msg to chooseChannel; other types
                        // do nothing.
                        RxBusCenter.LOGIN -> loadData()
                        // LOGIN_OUT and CHOOSE_CHANNEL call the view directly, so mView must be
                        // non-null when these events arrive, or mView!! throws.
                        RxBusCenter.LOGIN_OUT -> mView!!.loginOut()
                        RxBusCenter.REFRRESH_MY -> loadData()
                        RxBusCenter.CHOOSE_CHANNEL -> mView!!.chooseChannel(event.msg)
                        else -> {
                        }
                    }
                }
        addSubscribe(disposable)
    }


}
