/*
 * Subscriber base for streams where only completion matters. Items are ignored, and errors go to
 * the optional view.
 */
package com.syrira.shenhai.mvpbase.model.http

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.utils.LogUtil

import io.reactivex.subscribers.ResourceSubscriber

abstract class CompleteSubscriber<T> protected constructor(private val mView: BaseView?) : ResourceSubscriber<T>() {

    companion object {
        private const val unknown_error = "未知错误"
    }

    override fun onNext(t: T) {
    }

    /**
     * Same handling as CommonSubscriber: with no view, errors are dropped, and only ApiException
     * messages reach the user unchanged.
     */
    override fun onError(t: Throwable) {
        if(mView==null){
            return
        }
        if(t is ApiException){
            this.mView.showErrorMsg(t.message!!)
        }else{
            LogUtil.e(t.message.toString())
            this.mView.showErrorMsg("服务器开小差了")
        }
    }

    /**
     * Subclasses must implement this; it is the only success callback that does any work.
     */
    abstract override fun onComplete()
}
