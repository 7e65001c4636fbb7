/*
 * Sends service-comment actions to the company server: uploading images and submitting a rating.
 * Each method shows a loading indicator and builds its endpoint from the company URL stored in
 * shared preferences. It passes the current time in milliseconds as the last argument and runs the
 * response through sanitizeJson. The indicator is hidden when the stream terminates, and the
 * subscription is registered with addSubscribe.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.CompanyServiceCommentView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

import okhttp3.RequestBody

class CompanyServiceCommentPresenter(private val mContext: Context) : BasePresenter<CompanyServiceCommentView>() {

    /**
     * params maps multipart part names to request bodies; the resulting ImgUrlData is handed to
     * the view's updateImgSuccess.
     */
    fun uploadImg(params: Map<String, RequestBody>){
        showLoading(mContext)
        val subscriber = mApi.uploadImg(mContext.getSharedPref().getCompanyUrl() + "mhapi/file/uploadFile", params, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<ImgUrlData>(mView) {
                    override fun onNext(data: ImgUrlData) {
                        mView!!.updateImgSuccess(data)
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Every argument is forwarded to addCompanyServiceComment in the same order, so the order of
     * the score parameters here must match that API declaration.
     */
    fun addComment(commentDepartmentOrderId: Int, commentTotalScore: Int, commentAttitudeScore: Int, commentEffectivenessScore: Int, commentQualityScore: Int, commentRemarks: String, commentImgUrl: String) {
        showLoading(mContext)
        val subscriber = mApi.addCompanyServiceComment(mContext.getSharedPref().getCompanyUrl() + "mhapi/propertyApi/addComment", commentDepartmentOrderId, commentTotalScore, commentAttitudeScore, commentEffectivenessScore, commentQualityScore, commentRemarks, commentImgUrl, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CompleteSubscriber<Any>(mView){
                    // commentSuccess fires on completion, so a response with or without an item
                    // reaches the view once.
                    override fun onComplete() {
                        mView!!.commentSuccess()
                    }
                })
        addSubscribe(subscriber)
    }
}
