/*
 * Sends the result of handling an order to the server and uploads local files to OSS storage.
 * getOssConfig fetches the storage settings, sets folderPath, calls initOss and then uploadOss,
 * and that order is required. syncPutFile reads both oss and folderPath, so both must be set
 * first. After the upload loop, the folder URL is posted to the view on the main thread.
 * Separately, complete0Order and complete1Order each show a loading indicator and report
 * completion to the view.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.OrderHandleResultView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class OrderHandleResultPresenter(private val mContext: Context) : BasePresenter<OrderHandleResultView>() {
    /**
     * Assigned only in initOss; calling syncPutFile before initOss throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oss: OSSClient
    /**
     * Holds the channel name plus "/", set in getOssConfig; it prefixes every object key and the
     * URL passed to uploadOssSuccess.
     */
    var folderPath =""

    fun complete0Order(opId: Int, opFeedback: String, opImgUsrl: String) {
        // doOnTerminate below dismisses this indicator whether the request completes or fails.
        showLoading(mContext)
        val subscribe = mApi!!.complete0Order(mContext.getSharedPref().mortarUrl + "api/orderHandle/finishOrderPerson", opId, opFeedback, opImgUsrl, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {  dismissLoading() }
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    // Success is reported on completion, so completeOrderSuccess runs once either
                    // way.
                    override fun onComplete() {
                        mView!!.completeOrderSuccess()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * Same flow as complete0Order but for the odId kind of order, with its own endpoint and
     * argument names.
     */
    fun complete1Order(odId: Int, odFeedback: String, odImgUrl: String) {
        showLoading(mContext)
        val subscribe = mApi!!.complete1Order(mContext.getSharedPref().mortarUrl + "api/orderHandle/completeOrder", odId, odFeedback, odImgUrl, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {  dismissLoading() }
                .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                    override fun onComplete() {
                        mView!!.completeOrderSuccess()
                    }
                })
        addSubscribe(subscribe)
    }

    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String>) {
        showLoading(mContext)
        // dropLast(1) removes the final character of url, so a value such as "abc/" is sent as
        // "abc".
        val subscribe = mApi!!.getOssConfig(channelMediaFrontUrl + "api/systemOss/systemOssByUrl", url.dropLast(1))
                .sanitizeJson()
                .observeOn(Schedulers.io())
                .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                    override fun onNext(data: OssConfig) {
                        try {
                            // Must run before initOss and uploadOss, because syncPutFile and the
                            // success URL both read folderPath.
                            folderPath = data.systemOssChannelName + "/"
                            initOss(data)
                            uploadOss(data.systemOssBucket, fileList, data.systemOssEndpoint + "/")
                        } catch (e: Exception) {
                            // Any failure during setup or upload is sent back to the main thread
                            // and routed into this subscriber's own onError, which also dismisses
                            // the loading indicator.
                            addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                        }
                    }

                    override fun onError(t: Throwable) {
                        // The parent handling runs first, then the indicator started in
                        // getOssConfig is dismissed.
                        super.onError(t)
                        dismissLoading()
                    }
                })
        addSubscribe(subscribe)
    }

    fun uploadOss(mBucket: String, fileList: List<String>, systemOssEndpoint: String) {
        // Files are put one after another in list order, and each key is folderPath plus the file
        // name.
        for (s in fileList) {
            syncPutFile(mBucket, s)
        }
        // Runs only after the loop finishes; the result is switched to the main thread before the
        // view is called.
        var disposable = Flowable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With endpoint "E" and channel "C", the view receives "E/C/".
                    mView!!.uploadOssSuccess(systemOssEndpoint + folderPath)
                }
        addSubscribe(disposable)
    }

    fun initOss(ossConfig: OssConfig) {
        // Builds temporary credentials from the access key id, secret and security token that the
        // server returned in OssConfig.
        val provider: OSSCredentialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        // The timeouts below are in milliseconds, so 15 * 1000 is 15 seconds.
        val conf = ClientConfiguration()
        conf.setConnectionTimeout(15 * 1000) // 连接超时
        conf.setSocketTimeout(15 * 1000) // socket超时
        conf.setMaxConcurrentRequest(8) // 最大并发请求数
        conf.setMaxErrorRetry(2) // 失败后最大重试次数
        // Replaces any earlier client each time getOssConfig succeeds.
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, provider, conf)
    }

    fun syncPutFile(mBucket: String, localFile: String) {
        val file = File(localFile)
        // For the local path "/dir/a.jpg" with folderPath "C/", the object key is "C/a.jpg" in
        // bucket mBucket.
        val put = PutObjectRequest(mBucket, folderPath + file.name, localFile)
        oss.putObject(put)
        Log.e("OSS", file.name)
    }

}
