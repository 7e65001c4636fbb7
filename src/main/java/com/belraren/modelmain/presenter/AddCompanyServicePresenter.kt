/*
 * Sends the property-service form's requests: it loads the default contact and a fault category's
 * details, uploads images and submits the order, each time joining the stored companyUrl with an
 * endpoint path and passing the current time in milliseconds. Replies pass through sanitizeJson
 * into subscribers bound to the view, which gets each result through a matching success callback.
 * Only the two writes, image upload and submission, show a loading indicator; the two lookups run
 * without one.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.AddCompanyServiceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeDetail
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

import okhttp3.RequestBody

/**
 * describe : 物业服务添加
 */
class AddCompanyServicePresenter(private val mContext: Context) : BasePresenter<AddCompanyServiceView>() {
    /**
     * 获取默认联系人
     */
    fun getUserDetail() {
        // companyUrl is joined by plain concatenation, so it must already end with a slash or the
        // endpoint path fuses with its last segment.
        val subscription = mApi.getCompanyUserDetail(
                mContext.getSharedPref().companyUrl + "mhapi/propertyApi/userDetail",
                System.currentTimeMillis()
        )
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CompanyServiceUserDetail>(mView) {
                    override fun onNext(data: CompanyServiceUserDetail) {
                        // When mView is null the safe call yields null and the Elvis branch throws
                        // a NullPointerException from onNext instead of dropping the reply.
                        mView?.getUserDetailSuccess(data) ?: throw NullPointerException()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * 获取故障分类详细
     */
    fun getCompanyTypeDetail(orderTypeId: Int) {
        // orderTypeId is forwarded unchecked, so any validation of the id happens outside this
        // method.
        val subscription = mApi.getCompanyTypeDetail(
                mContext.getSharedPref().companyUrl + "mhapi/propertyApi/getOrderTypeDetail",
                orderTypeId,
                System.currentTimeMillis()
        )
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<CompanyServiceTypeDetail>(mView) {
                    override fun onNext(data: CompanyServiceTypeDetail) {
                        mView?.getTypeDetailSuccess(data) ?: throw NullPointerException()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * 上传图片
     */
    fun uploadImg(params: Map<String, @JvmSuppressWildcards RequestBody>) {
        // Shown before the request is built so the indicator covers the whole upload;
        // doOnTerminate below clears it on success and on error alike.
        showLoading(mContext)
        val subscription = mApi.uploadImg(
                mContext.getSharedPref().companyUrl + "mhapi/file/uploadFile",
                params,
                System.currentTimeMillis()
        )
                .sanitizeJson()
                .doOnTerminate (this::dismissLoading)
                .subscribeWith(object : CommonSubscriber<ImgUrlData>(mView) {
                    override fun onNext(data: ImgUrlData) {
                        mView?.updateImgSuccess(data) ?: throw NullPointerException()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * 提交数据
     */
    fun addCompanyService(
            odTypeId: Int,
            odUserPhone: String,
            odUserName: String,
            odUserId: Int,
            odCompanyId: Int,
            odCompanyName: String,
            odDescription: String,
            odJson: String
    ) {

        // doOnTerminate runs before the terminal event reaches the subscriber, so the indicator is
        // already gone when addCompanyServiceSuccess is called.
        showLoading(mContext)
        // odJson goes out as an already-built string that is neither parsed nor checked here, so
        // its format is up to the caller.
        val subscription = mApi.addCompanyService(
                mContext.getSharedPref().companyUrl + "mhapi/propertyApi/addOrderDepartment",
                odTypeId,
                odUserPhone,
                odUserName,
                odUserId,
                odCompanyId,
                odCompanyName,
                odDescription,
                odJson,
                System.currentTimeMillis()
        )
                .sanitizeJson()
                .doOnTerminate (this::dismissLoading)
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    // Success is reported on completion, so it reaches the view once whether or
                    // not the response emits an item.
                    override fun onComplete() {
                        mView?.addCompanyServiceSuccess() ?: throw NullPointerException()
                    }
                })
        addSubscribe(subscription)
    }

}
