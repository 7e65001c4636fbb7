/*
 * Pages through the company show list: loadData requests page 1 with 10 items and sends it to
 * loadSuccess, while loadMoreData takes any page index and size and sends its result to
 * loadMoreSuccess, so the two results reach separate view callbacks.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.ParkShowView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ParkShowPresenter(private val mContext: Context) : BasePresenter<ParkShowView>() {

    /**
     *   加载数据
     */
    fun loadData(){
        this.mApi.getCompanyShowList(1, 10)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CompanyShowData>(mView) {
                override fun onNext(response: CompanyShowData) {
                    mView!!.loadSuccess(response)
                }
            }).apply(::addSubscribe)
    }

    /**
     *   加载更多数据
     */
    fun loadMoreData(pageIndex: Int, pageSize: Int) {
        // Page numbering is up to the caller; loadData's fixed arguments treat 1 as the first
        // page.
        this.mApi.getCompanyShowList(pageIndex, pageSize)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CompanyShowData>(mView) {
                override fun onNext(response: CompanyShowData) {
                    mView!!.loadMoreSuccess(response)
                }
            }).apply(::addSubscribe)
    }

}
