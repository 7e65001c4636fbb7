/*
 * Requests the offline code resource from the mortar-URL server and passes the result to the
 * view's getOfflineCodeSuccess; no loading indicator is shown.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.DoorCheckView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class DoorCheckPresenter(private val mContext: Context) : BasePresenter<DoorCheckView>() {

    fun getOfflineCode() {
        val confirmState = mContext.getSharedPref().getUserPostionState()
        // The mapping matches the door check fragment presenter: a position state of 3 gives 1 and
        // anything else gives 2. Here, however, the code, confirm state and user id are all sent
        // as strings.
        val confirmCode: Int = if (confirmState == 3) 1 else 2
        val subscriber = mApi.getOfflineCode(mContext.getSharedPref().getMortarUrl() + "/api/parkCode/getCodeResource", confirmCode.toString(), mContext.getSharedPref().getUserConfirmState().toString(), mContext.getSharedPref().getUserId().toString())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<OfflineCodeData>(mView){
                    override fun onNext(data: OfflineCodeData) {
                        mView!!.getOfflineCodeSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }
}
