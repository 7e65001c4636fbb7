/*
 * Submits feedback and uploads local files to object storage. addFeedBack posts form parts to the
 * feedback endpoint. getOssConfig fetches storage settings, then on an IO thread sets folderPath,
 * builds the OSS client with temporary credentials and stores each file synchronously, telling the
 * view the folder URL on the main thread. Exceptions in that chain are sent back to the main
 * thread and into onError. folderPath and oss must both be set before any upload runs.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.AddFeedbackView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.RequestBody

class AddFeedbackPresenter(
    private val mContext: Context
) : BasePresenter<AddFeedbackView>() {

    private lateinit var oss: OSSClient
    var folderPath = ""
    fun addFeedBack(
            params: Map<String, @JvmSuppressWildcards RequestBody>
    ) {
        // doAfterTerminate hides the loading only after the subscriber has run, so addSuccess is
        // called while the indicator still shows.
        showLoading(mContext)
        val subscription = mApi.addFeedBack(mContext.getSharedPref().companyUrl + "mhapi/feedback/addFeedback", params)
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView?.addSuccess() ?: throw NullPointerException()
                    }
                })

        addSubscribe(subscription)
    }

    fun getOssConfig(
            channelMediaFrontUrl: String,
            url: String,
            fileList: List<String>
    ) {
        showLoading(mContext)
        // dropLast(1) removes url's final character, e.g. "abc/" becomes "abc"; a url without a
        // trailing slash loses a real character instead.
        val subscription = mApi.getOssConfig(channelMediaFrontUrl + "api/systemOss/systemOssByUrl", url.dropLast(1))
                .sanitizeJson()
                .observeOn(Schedulers.io())
                .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                    override fun onNext(data: OssConfig) {
                        try {
                            folderPath = "${data.systemOssChannelName}/"
                            initOss(data)
                            uploadOss(data.systemOssBucket, fileList, data.systemOssEndpoint + "/")
                        } catch (e: Exception) {
                            // Posts the caught exception to the main thread and into this
                            // subscriber's own onError, which also dismisses the loading
                            // indicator.
                            addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        dismissLoading()
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * Uploads run one after another; the first putObject that throws ends the loop, so success is
     * posted only if none throws, and at once for an empty list.
     */
    fun uploadOss(mBucket: String, fileList: List<String>,systemOssEndpoint:String) {
        Log.e("OSS",systemOssEndpoint)
            for (localFile in fileList){
                syncPutFile(mBucket, localFile,)
            }
        val disposable=Flowable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With endpoint "E" and channel "abc" the view receives "E/abc/", the folder
                    // the files were stored under.
                    mView?.uploadOssSuccess(systemOssEndpoint+folderPath) ?: throw NullPointerException()

                }
        addSubscribe(disposable)

    }
    fun initOss(ossConfig: OssConfig) {
        val credentialProvider: OSSCredentialProvider =
                OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        val configuration = ClientConfiguration()
        configuration.connectionTimeout = 15000
        configuration.socketTimeout = 15000
        configuration.maxConcurrentRequest = 8
        configuration.maxErrorRetry = 2
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint , credentialProvider, configuration)

    }


    fun syncPutFile(mBucket: String, localFile: String) {
        val file = File(localFile)
        // The key is folderPath plus the file's name, e.g. "/x/b.jpg" gives "abc/b.jpg";
        // same-named files from different folders share a key.
        val put = PutObjectRequest(mBucket, folderPath+file.name, localFile)
        this.oss.putObject(put)
        Log.e("OSS",file.name)
    }
}
