/*
 * Pages through the field list, optionally filtered by name, for FieldSelectView. Both methods hit
 * the same endpoint with the same arguments apart from the page number. They differ only in which
 * view callback they use, so the view can tell a first load from a later page.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.FieldSelectView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FieldSelectPresenter(private val mContext: Context) :
    BasePresenter<FieldSelectView>() {

    /**
     * Always requests page 1, so a new search restarts paging; the caller tracks which page to
     * pass to loadMoreData next.
     */
    fun loadData(name: String = "") {
        addSubscribe(
            mApi.getFieldList(
                mContext.getSharedPref().mortarUrl + "api/field/fieldList",
                1,
                name,
                System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<FieldData>(mView) {
                    override fun onNext(data: FieldData) {
                        mView!!.loadSuccess(data)
                    }
                })
        )
    }

    /**
     * pageIndex is sent unchecked, and results go to loadMoreSuccess rather than loadSuccess.
     */
    fun loadMoreData(pageIndex: Int, name: String = "") {
        addSubscribe(
            mApi.getFieldList(
                mContext.getSharedPref().mortarUrl + "api/field/fieldList",
                pageIndex,
                name,
                System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<FieldData>(mView) {
                    override fun onNext(data: FieldData) {
                        mView!!.loadMoreSuccess(data)
                    }
                })
        )
    }
}
