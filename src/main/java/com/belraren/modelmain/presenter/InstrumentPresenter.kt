/*
 * Fetches pages of the instrument list for one instrument type, number and company from the
 * endpoint under the stored mortarUrl, and passes each decoded page to the view. loadData always
 * asks for page 1 behind a loading indicator and reports through loadSuccess. loadMoreData asks
 * for the caller's page with no indicator and reports through loadMoreSuccess, so the view can
 * tell a fresh list from an appended one.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.InstrumentView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class InstrumentPresenter(private val mContext:Context) : BasePresenter<InstrumentView>() {

    fun loadData(instrumentType: Int,instrumentNo: Any,instrumentCompanyId:Int) {
        showLoading(mContext)
        // The last argument is the current time in milliseconds, so repeated calls with the same
        // filters still send different values. doOnTerminate hides the indicator on success or on
        // error.
        val subscribe = mApi.getInstrumentList(mContext.getSharedPref().mortarUrl + "api/recoreApi/instrumentList",instrumentType,instrumentNo,1,instrumentCompanyId,System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object :CommonSubscriber<InstrumentData>(mView){
                    override fun onNext(data: InstrumentData) {
                        mView!!.loadSuccess(data)
                    }
                })

        addSubscribe(subscribe)
    }

    fun loadMoreData(instrumentType: Int,instrumentNo: Any,pageIndex:Int,instrumentCompanyId:Int) {
        val subscribe = mApi.getInstrumentList(mContext.getSharedPref().mortarUrl + "api/recoreApi/instrumentList",instrumentType,instrumentNo,pageIndex,instrumentCompanyId,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object :CommonSubscriber<InstrumentData>(mView){
                    override fun onNext(data: InstrumentData) {
                        mView!!.loadMoreSuccess(data)
                    }
                })

        addSubscribe(subscribe)
    }
}
