/*
 * Fetches assessment projects and posts a daily assessment record. Both requests go to a URL built
 * from the archivesUrl stored in shared preferences plus a fixed path, and each passes
 * System.currentTimeMillis() as its last argument. loadData delivers the project list to
 * loadSuccess. addAssess reports through onComplete instead of onNext, so addSuccess runs once the
 * stream completes, whatever the response body holds.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.AddAssessRecordView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

class AddAssessRecordPresenter(private val mContext: Context) :
    BasePresenter<AddAssessRecordView>() {


    fun loadData() {
            // archivesUrl is joined to the path by plain concatenation, so it must end with a
            // separator for the URL to be well formed.
            addSubscribe(mApi.getAssessProjectList(
                mContext.getSharedPref().archivesUrl + "api/user/getAssessProjectList",
                System.currentTimeMillis()
            )
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<List<AssessProjectData>>(mView) {
                    override fun onNext(data: List<AssessProjectData>) {
                        mView!!.loadSuccess(data)
                    }
                }))
    }

    /**
     * Every argument passes through unchanged, in this order, to assessDailyRecordAdd; the create
     * time is sent as whatever string the caller formatted.
     */
    fun addAssess(
        assessDailyRecordCompanyId: Int,
        assessDailyRecordCompanyName: String,
        assessDailyRecordProjectId: Int,
        assessDailyRecordType: Int,
        assessDailyRecordDetail: String,
        assessDailyRecordCreateTime: String
    ) {
        addSubscribe(mApi.assessDailyRecordAdd(
            mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordAdd",
            assessDailyRecordCompanyId,
            assessDailyRecordCompanyName,
            assessDailyRecordProjectId,
            assessDailyRecordType,
            assessDailyRecordDetail,
            assessDailyRecordCreateTime,
            System.currentTimeMillis()
        )
            .sanitizeJson()
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                override fun onComplete() {
                    mView!!.addSuccess()
                }
            }))
    }
}
