/*
 * Drives the login screen: it fetches channel API addresses, requests a verification code, logs
 * in, runs a 60-second countdown and relays channel choices from the event bus, sending each
 * result to the attached view. getApiUrl and login reset mApi from HttpModule before they use it,
 * while sendCode uses mApi as it stands. Every disposable goes to addSubscribe, and each callback
 * force-unwraps mView.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.LoginView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ChannelOutData
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LoginPresenter(private val mContext:Context) : BasePresenter<LoginView>() {

    /**
     * Listening starts at construction. mView is force-unwrapped when a CHOOSE_CHANNEL event arrives, so a
     * view must be attached by then.
     */
    init {
        registerEvent()
    }

    fun getApiUrl() {

        mApi = HttpModule.getInstance().api
        // doAfterTerminate runs dismissLoading only after the success or error callback has run.
        val subscribe = mApi.getCompanyApiUrl("https://api.example/",System.currentTimeMillis())
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(object :CommonSubscriber<ChannelOutData>(mView){
                    override fun onNext(data: ChannelOutData) {
                        mView!!.getApiChannalUrlSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    fun login(phone: String, code: String,deviceId:String) {
        showLoading(mContext)
        mApi = HttpModule.getInstance().api
        // The login request takes no base URL argument, unlike sendCode, which builds its address
        // from the channel URL passed by the caller.
        val subscribe = mApi.login(phone,code,deviceId)
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(object :CommonSubscriber<LoginData>(mView){
                    override fun onNext(data: LoginData) {
                        mView!!.loginSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    fun sendCode(channelMediaFrontUrl:String,phone: String) {
        showLoading(mContext)
        // The caller's URL is joined directly to "api/user/sendCode", so it must end with a slash.
        // ApiConfig.CHANNEL_ID is sent along with the phone number.
        val subscribe = mApi.sendCode(channelMediaFrontUrl+"api/user/sendCode",phone, ApiConfig.CHANNEL_ID)
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(object :CommonSubscriber<Any>(mView){
                    // Any payload counts as success, and the view only learns that a code was
                    // sent.
                    override fun onNext(data: Any) {
                        mView!!.sendSuccess()
                    }
                })
        addSubscribe(subscribe)
    }

    fun countdown() {

        // interval emits 0 at once and then one number per second. take(61) keeps 0 to 60, and map
        // turns these into 60, 59 … 0, so the countdown lasts 60 seconds.
        Observable.interval(0,1, TimeUnit.SECONDS)
                .take(61).map { 60 - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        mView!!.countdown(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }


                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onComplete() {
                        // Completion reports 0 again after the last tick has already sent 0, so
                        // countdown(0) must be harmless to repeat.
                        mView!!.countdown(0)
                    }
                })
    }

    fun minuteTimer() {

        // intervalRange(0, 61, 0, 1 s) yields the same ticks, 0 to 60, as interval with take(61),
        // so after the map the view again sees 60 down to 0.
        Observable.intervalRange(0,61,0,1,TimeUnit.SECONDS)
                .map { 60 - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        mView!!.countdown(t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }


                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onComplete() {
                        mView!!.countdown(0)
                    }
                })

    }

    /**
     * Subscribes to every MsgEvent on RxBus and receives each one on the main thread, so
     * chooseChannel can update the view.
     */
    private fun registerEvent() {
        val subscribe = RxBus.toObservable(MsgEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                            // Only CHOOSE_CHANNEL is handled. Its msg goes to chooseChannel, and all
                            // other events are ignored.
                            if (it.type == RxBusCenter.CHOOSE_CHANNEL){
                                mView!!.chooseChannel(it.msg)
                            }
                        })
        addSubscribe(subscribe)
    }
}
