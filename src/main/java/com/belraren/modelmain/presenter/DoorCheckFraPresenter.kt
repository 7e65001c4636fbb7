/*
 * Fetches and refreshes a user's code from the server whose base is the mortar URL in shared
 * preferences. Both requests send the same three values: a code derived from the stored position
 * state, the stored confirm state and the user id. updateCode shows the loading indicator and asks
 * the server to refresh. It then calls getCode, whose doAfterTerminate hides the indicator once
 * that fetch ends.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log

import com.belraren.modelmain.view.DoorCheckFraView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class DoorCheckFraPresenter(private val mContext: Context) : BasePresenter<DoorCheckFraView>() {

    fun getCode(){
        val confirmState = mContext.getSharedPref().getUserPostionState()
        // A position state of 3 gives 1, while any other value, such as 0 or 5, gives 2.
        val confirmCode: Int = if (confirmState == 3) 1 else 2
        Log.e("mortarUrl", mContext.getSharedPref().getMortarUrl())
        val subscriber = mApi.getCode(mContext.getSharedPref().getMortarUrl() + "/api/parkCode/getCode",confirmCode, mContext.getSharedPref().getUserConfirmState(),mContext.getSharedPref().getUserId())
                .sanitizeJson()
                .doAfterTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<CodeData>(mView){
                    override fun onNext(data: CodeData) {
                        mView!!.getCodeSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    fun updateCode(){
        showLoading(mContext)
        val confirmState = mContext.getSharedPref().getUserPostionState()
        val confirmCode: Int = if (confirmState == 3) 1 else 2
        val subscriber = mApi.updateCode(mContext.getSharedPref().getMortarUrl() + "/api/parkCode/refreshMortarCode",confirmCode, mContext.getSharedPref().getUserConfirmState(),mContext.getSharedPref().getUserId())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView){
                    override fun onNext(data: Any) {
                        getCode()
                    }

                    // getCode also runs on completion, so a refresh answered with no item still
                    // reloads the code.
                    override fun onComplete() {
                        getCode()
                    }

                    // An error ends the chain before getCode runs, so its doAfterTerminate never
                    // fires and the indicator has to be hidden here.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        dismissLoading()
                    }
                })
        addSubscribe(subscriber)
    }
}
