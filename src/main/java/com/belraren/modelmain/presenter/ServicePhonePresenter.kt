/*
 * Loads two paged lists, contacts and serve entries, each through a first-page method and a
 * load-more method. The first-page methods always request page 1 and report through the plain
 * success callbacks. The load-more methods pass the caller's page index and report through the
 * "More" callbacks. Every request is sanitized, subscribed and registered with the base presenter
 * in the same way.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.ServicePhoneView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ContactPhoneData
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ServicePhonePresenter(private val mContext: Context) : BasePresenter<ServicePhoneView>() {
    fun loadContactList() {
        // The contact request takes no URL, unlike the serve requests below, whose URL is built
        // from the stored company base URL.
        val mSubscriber = mApi.getContactList(1, System.currentTimeMillis())
                .sanitizeJson()
              .subscribeWith(object : CommonSubscriber<ContactPhoneData>(mView) {
                    override fun onNext(data: ContactPhoneData) {
                        mView!!.loadContactSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }

    fun loadMoreContactList(pageIndex: Int) {
        // This presenter keeps no page counter, so the caller must supply the page index to load.
        val mSubscriber = mApi.getContactList(pageIndex, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ContactPhoneData>(mView) {
                    override fun onNext(data: ContactPhoneData) {
                        mView!!.loadContactMoreSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }

    fun loadServeList() {
        // companyUrl is read from shared preferences again on each call, so a changed base URL
        // takes effect on the next request.
        val mSubscriber = mApi.getServeList(mContext.getSharedPref().companyUrl+"mhapi/serve/serveList",1,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ServicePhoneData>(mView) {
                    override fun onNext(data: ServicePhoneData) {
                        mView!!.loadServeSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }

    fun loadMoreServeList(pageIndex: Int) {
        val mSubscriber = mApi.getServeList(mContext.getSharedPref().companyUrl+"mhapi/serve/serveList",pageIndex, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<ServicePhoneData>(mView) {
                    override fun onNext(data: ServicePhoneData) {
                        mView!!.loadServeMoreSuccess(data)
                    }
                })
        addSubscribe(mSubscriber)
    }
}
