/*
 * Presenter that loads the current user's detail, submits an order service request, and uploads
 * local files to Alibaba OSS before reporting their folder URL to the view. The upload path starts
 * at getOssConfig: it fetches the OSS settings, then on an io thread sets folderPath, builds the
 * client in initOss and pushes each file through uploadOss and syncPutFile. oss and folderPath are
 * shared state, so initOss and the folderPath assignment must come before any syncPutFile call, or
 * the lateinit client throws and keys lack their prefix. Upload errors are re-posted to the main
 * thread so the subscriber's onError and dismissLoading run there.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.AddOrderServiceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class AddOrderServicePresenter(private val mContext: Context) : BasePresenter<AddOrderServiceView>() {
    fun getUserDetail() {
        // The address is the base URL kept in shared preferences plus the endpoint path, and the
        // current time goes in as the last argument.
        val sub = mApi.getUserDetail(mContext.getSharedPref().mortarUrl + "api/propertyApi/userDetail", System.currentTimeMillis())
            .sanitizeJson().subscribeWith(object : CommonSubscriber<OrderServiceUserDetail>(mView) {
                override fun onNext(data: OrderServiceUserDetail) {
                    mView!!.getUserDetailSuccess(data)
                }
            })
        addSubscribe(sub)
    }

    fun addOrderService(
        osDescription: String, osImgUrl: String, osCompanyAddress: String, osUserName: String,
        osCompanyId: Int, osTypeId: Int, osUserPhone: String
    ) {
        showLoading(mContext)
        val sub = mApi.addOrderService(
            mContext.getSharedPref().mortarUrl + "api/propertyApi/addOrderService", osDescription, osImgUrl,
            osCompanyAddress, osUserName, osCompanyId, osTypeId, osUserPhone, System.currentTimeMillis())
            .sanitizeJson().doOnTerminate {
                dismissLoading()
            }.subscribeWith(object : CompleteSubscriber<Any>(mView) {
                // Success is reported only from onComplete, so the view hears nothing if the
                // request ends in an error.
                override fun onComplete() {
                    mView!!.addSuccess()
                }
            })
        addSubscribe(sub)
    }

    private lateinit var oss: OSSClient
    /**
     * Holds the channel name plus a slash, e.g. "abc/", and is reset on each getOssConfig call; it
     * prefixes every object key and the URL sent to the view.
     */
    var folderPath = ""

    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String>) {
        showLoading(mContext)
        // dropLast(1) removes the last character of url, e.g. a trailing slash.
        val sub = mApi.getOssConfig(channelMediaFrontUrl + "api/systemOss/systemOssByUrl", url.dropLast(1))
            .sanitizeJson()
            .observeOn(Schedulers.io())
            .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                override fun onNext(data: OssConfig) {
                    folderPath = data.systemOssChannelName + "/"
                    initOss(data)
                    try {
                        uploadOss(data.systemOssBucket, fileList, data.systemOssEndpoint + "/")
                    } catch (e: Exception) {
                        // The exception is wrapped in a Flowable observed on the main thread, so
                        // this subscriber's onError, and with it dismissLoading, runs there.
                        addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }
            })
        addSubscribe(sub)
    }

    /**
     * Files upload one after another and block the calling thread. If one throws, the remaining
     * files are skipped and no success is posted. An empty list posts success at once.
     */
    fun uploadOss(mBucket: String, fileList: List<String>, systemOssEndpoint: String) {
        //        这里执行的是同步方法，建议另起一个线程
        for (s in fileList) {
            syncPutFile(mBucket, s)
        }
        val disposable = Flowable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The reported path is the endpoint, a slash and folderPath, e.g. endpoint E and
                // channel "abc" give "E/abc/".
                mView!!.uploadOssSuccess(systemOssEndpoint + folderPath)
            }
        addSubscribe(disposable)
    }

    fun initOss(ossConfig: OssConfig) {

        // The STS key id, secret and security token all come from the fetched OssConfig.
        val credentialProvider = OSSStsTokenCredentialProvider(
            ossConfig.accessKeyId,
            ossConfig.accessKeySecret, ossConfig.securityToken
        )

        val conf = ClientConfiguration()

        // Both timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
        conf.connectionTimeout = 15 * 1000 // 连接超时

        conf.socketTimeout = 15 * 1000 // socket超时

        // 最大并发请求数
        conf.maxConcurrentRequest = 8
        // 失败后最大重试次数
        conf.maxErrorRetry = 2

        // Each call replaces the client, so it always uses the most recently fetched credentials
        // and endpoint.
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    /**
     * 同步上传的实现方法
     *
     * @param mBucket 存储空间名
     * @param localFile 本地文件路径
     */
    fun syncPutFile(mBucket: String, localFile: String) {

        // Only the file name enters the key, e.g. "/sdcard/a.jpg" with folderPath "abc/" becomes
        // "abc/a.jpg", so files sharing a name map to the same key.
        val file = File(localFile)
        val put = PutObjectRequest(
            mBucket,
            folderPath + file.name, localFile
        )
        // putObject is the OSS SDK's synchronous upload and throws on failure. The exception
        // reaches the catch block in getOssConfig.
        oss.putObject(put)
    }
}
