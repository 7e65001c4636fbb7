/*
 * Subscriber base that reports errors to an optional view and does nothing on completion.
 * Subclasses supply onNext.
 */
package com.syrira.shenhai.mvpbase.model.http

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.utils.LogUtil

import io.reactivex.subscribers.ResourceSubscriber

abstract class CommonSubscriber<T> protected constructor(private val mView : BaseView?) : ResourceSubscriber<T>() {

    companion object {
        private const val unknown_error = "未知错误"
    }

    /**
     * With no view, errors are dropped silently. ApiException messages are shown as they are, and
     * other errors are logged and replaced by a fixed text.
     */
    override fun onError(t: Throwable) {
        if(mView==null){
            return
        }
        if(t is ApiException){
            // An ApiException is always built from a non-null String, so message is non-null here.
            mView.showErrorMsg(t.message!!)
        }else{
            LogUtil.e(t.message.toString())
            mView.showErrorMsg("服务器开小差了")
        }
    }

    override fun onComplete() {
    }
}
