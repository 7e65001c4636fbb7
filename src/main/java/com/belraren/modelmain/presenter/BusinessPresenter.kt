/*
 * Fetches a paged business list through mApi and routes the first page and later pages to separate
 * BusinessView callbacks, so the view can tell a fresh load from a continuation.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.BusinessView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.BusinessData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class BusinessPresenter : BasePresenter<BusinessView> {

    private val mContext: Context


    constructor(mContext: Context) : super(){
        this.mContext = mContext
    }

    /**
     * Always requests page 1 with the caller's page size; for example, loadData(20) asks for page
     * 1 with size 20.
     */
    fun loadData(pageSize: Int){
        val subscribe = mApi.getBusinessList(1,pageSize)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<BusinessData>(mView){
                    override fun onNext(data: BusinessData) {
                        mView!!.loadSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Nothing here remembers the page size used by loadData or checks pageIndex. The caller tracks
     * both and passes them on each call.
     */
    fun getMoreList(pageIndex: Int ,pageSize: Int){
        val subscribe = mApi.getBusinessList(pageIndex,pageSize)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<BusinessData>(mView){
                    override fun onNext(data: BusinessData) {
                        mView!!.getMoreListSuccess(data)
                    }
                })
        addSubscribe(subscribe)
    }

}
