/*
 * Base presenter that holds the attached view, the Api from HttpModule, the RxJava disposables and
 * one loading dialog. attachView and onCreate must run before subclasses use mView or mApi, since
 * reading the lateinit mApi earlier throws. Every request goes through addSubscribe into a single,
 * lazily created CompositeDisposable. onStop detaches the view, disposes what was tracked and
 * hides the dialog.
 */
package com.syrira.shenhai.mvpbase.base

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.syrira.shenhai.mvpbase.R
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.Api
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.model.http.HttpResponse
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<T: BaseView>: Presenter<T> {

    /** 中断RXandroid */
    private var mCompositeDisposable: CompositeDisposable? = null

    protected lateinit var mApi: Api

    private var loadingDialog: Dialog? = null

    /**
     * clear() disposes every tracked subscription but keeps the container usable for later adds.
     */
    private fun unSubscribe() {
        mCompositeDisposable?.clear()
    }

    protected var mView: T? = null

    override fun attachView(view: T) {
        mView = view
    }

    override fun onCreate() {
        mApi = HttpModule.getInstance().api
    }

    override fun onStop() {
        mView=null
        unSubscribe()
        dismissLoading()
    }

    protected fun addSubscribe(disposable: Disposable) {
        // The container is created on first use, so a presenter that never subscribes never
        // allocates one.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable)
    }

    /**
     * Lets a chain end with .addSubscribe(): the disposable is tracked like addSubscribe(it).
     */
    @JvmName("addSubscribeOf")
    protected fun Disposable.addSubscribe() {
        addSubscribe(this)
    }

    protected fun showLoading(mContext: Context) {
        // The dialog is built once with the first Context and reused, while each call inflates a
        // new content view into it.
        if (loadingDialog==null){
            loadingDialog = Dialog(mContext, R.style.CustomDialog)
        }
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null)
        loadingDialog?.setContentView(contentView)
        loadingDialog?.setCanceledOnTouchOutside(true)//触摸屏幕消失
        loadingDialog?.setCancelable(true)//返回键关闭
        loadingDialog?.show()
    }

    protected fun <T> addSubscribe(observable: Flowable<HttpResponse<T>>, subscriber: CommonSubscriber<T>) {
        // Responses pass through sanitizeJson before reaching the subscriber, and the subscriber
        // returned by subscribeWith is what gets tracked for disposal.
        addSubscribe(observable
            .sanitizeJson()
            .subscribeWith(subscriber))
    }

    protected fun dismissLoading() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing){
                loadingDialog!!.dismiss()
            }
        }
    }
}
