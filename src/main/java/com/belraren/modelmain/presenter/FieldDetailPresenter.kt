/*
 * Fetches one field's detail record by id and hands it to FieldDetailView: loadData builds the
 * request URL from the base URL kept in shared preferences, runs the call through sanitizeJson and
 * a CommonSubscriber tied to the view, and registers it with addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.FieldDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FieldDetailPresenter(private val mContext: Context) :
    BasePresenter<FieldDetailView>() {
    fun loadData(id: Int) {
        // The base URL is read on every call and joined by plain concatenation, so it must end
        // with a separator.
        addSubscribe(
            mApi.getFieldDetail(
                mContext.getSharedPref().mortarUrl + "api/field/fieldDetail",
                id, System.currentTimeMillis()).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<FieldDetailData>(mView) {
                    override fun onNext(data: FieldDetailData) {
                        mView!!.loadSuccess(data)
                    }
                })
        )
    }
}
