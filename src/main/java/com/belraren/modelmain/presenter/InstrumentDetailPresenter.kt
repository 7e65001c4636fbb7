/*
 * Drives the instrument-detail screen in three flows: loading a record, adding a record as a JSON
 * body, and uploading local files to OSS. The upload first fetches an OssConfig, then builds an
 * OSSClient from its STS credentials, then puts each file synchronously. The shared fields
 * folderPath and oss tie these steps together. Results from the io-thread upload are posted back
 * to the main thread before the view and the loading dialog are touched.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.google.gson.Gson
import com.belraren.modelmain.view.InstrumentDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InstrumentDetail
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class InstrumentDetailPresenter(private val mContext: Context) : BasePresenter<InstrumentDetailView>() {
    /**
     * Set only by initOss; syncPutFile reads it, so calling it before initOss throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oss: OSSClient
    /**
     * Empty until a config arrives, then the channel name plus "/"; it prefixes every object key
     * and the URL given to uploadOssSuccess.
     */
    var folderPath = ""
    fun loadRecordDetail(instrumentId: Int) {
        showLoading(mContext)
        // The full URL is built from the stored mortarUrl; the current millis are sent along, and
        // doOnTerminate hides the dialog on both success and error.
        addSubscribe(mApi.getRecoreDetail(mContext.getSharedPref().mortarUrl + "api/recoreApi/recoreDetail", instrumentId, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<InstrumentDetail>(mView) {
                override fun onNext(instrumentDetail: InstrumentDetail) {
                    mView!!.loadDetailSuccess(instrumentDetail)
                }
            }))
    }

    fun addRecord(instrumentId: Int, recoreAnnalName: String, recoreImgurl: String, recoreRemarks: String, recoreType: Int, recoreValue: Int, recoreYearMonth: String) {
        showLoading(mContext)
        // The user id comes from shared preferences, not from a parameter, and a millis timestamp
        // is added before Gson turns the map into the JSON body.
        val map: MutableMap<String?, Any?> = HashMap()
        map["instrumentId"] = instrumentId
        map["recoreAnnalId"] = mContext.getSharedPref().userId
        map["recoreAnnalName"] = recoreAnnalName
        map["recoreImgurl"] = recoreImgurl
        map["recoreRemarks"] = recoreRemarks
        map["recoreType"] = recoreType
        map["recoreValue"] = recoreValue
        map["recoreYearMonth"] = recoreYearMonth
        map["time"] = System.currentTimeMillis()
        val json = Gson().toJson(map)
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        addSubscribe(mApi.addRecore(mContext.getSharedPref().mortarUrl + "api/recoreApi/addRecore", requestBody)
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                override fun onComplete() {
                    mView!!.addRocordSuccess()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mView!!.addRocordFail()
                }
            }))
    }

    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String>) {
        showLoading(mContext)
        // dropLast(1) removes the last character of url, e.g. "abc/" becomes "abc".
        addSubscribe(mApi.getOssConfig(channelMediaFrontUrl + "api/systemOss/systemOssByUrl", url.dropLast(1))
            .sanitizeJson()
            .observeOn(Schedulers.io())
            .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                override fun onNext(ossConfig: OssConfig) {
                    // folderPath must be set before the uploads, because every object key and the
                    // returned URL use it.
                    folderPath = ossConfig.systemOssChannelName + "/"
                    initOss(ossConfig)
                    try {
                        uploadOss(ossConfig.systemOssBucket, fileList, ossConfig.systemOssEndpoint+"/")
                    } catch (e: Exception) {
                        // An upload exception is sent to the main thread and passed into this
                        // subscriber's onError, which also dismisses loading.
                        addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // No doOnTerminate here, since success dismisses loading in uploadOss only
                    // after all files are sent.
                    dismissLoading()
                }
            }))
    }

    fun uploadOss(mBucket: String, fileList: List<String>, systemOssEndpoint: String) {
        Log.e("OSS", systemOssEndpoint)
        // The puts run one after another on the calling thread; a failure stops the loop, so later
        // files are skipped and no success is posted.
        for (s in fileList) {
            syncPutFile(mBucket, s)
        }
        addSubscribe(Flowable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
            dismissLoading()
            // The view gets the endpoint plus the folder, e.g. "E/" + "C/" gives "E/C/".
            mView!!.uploadOssSuccess(systemOssEndpoint + folderPath)
        })
    }

    /**
     * Each call builds a new client that replaces the previous one, with 15-second timeouts, up to
     * 8 concurrent requests and 2 retries.
     */
    fun initOss(ossConfig: OssConfig) {
        val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 8
        conf.maxErrorRetry = 2
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    //同步上传（适用于后台上传）
    fun syncPutFile(mBucket: String, localFile: String) {
        val file = File(localFile)
        // The key is the folder plus the file's bare name, e.g. "C/" + "a.jpg" gives "C/a.jpg", so
        // same-named files from different directories get the same key.
        val put = PutObjectRequest(mBucket, folderPath + file.name, localFile)
        oss.putObject(put)
        Log.e("OSS", file.name)
    }

}
