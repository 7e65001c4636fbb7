/*
 * Loads circle types, posts a new circle, and uploads local files to OSS. For an upload,
 * getOssConfig fetches credentials, bucket and endpoint. Its onNext sets folderPath, builds the
 * client in initOss, and then uploadOss puts each file synchronously and posts endpoint plus
 * folderPath to the view on the main thread. initOss must run before syncPutFile, because oss is
 * lateinit and unset until then. addCircle shows a loading indicator and dismisses it once the
 * request terminates.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.AddCircleView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AddCircleData
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

class AddCirclePresenter(private val mContext: Context) : BasePresenter<AddCircleView>() {

    //初始化一个OSSClient
    private lateinit var oss: OSSClient //上传实例
    /**
     * Set to systemOssChannelName plus "/" in getOssConfig; every object key and the URL given to
     * uploadOssSuccess start with it.
     */
    var folderPath = "" //上传至OSS的文件/文件夹名称


    fun loadData() {
        addSubscribe(mApi.getCircleType()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CircleTypeData>(mView) {
                override fun onNext(data: CircleTypeData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * Lets the view show the base loading indicator with a context it chooses; the parameter
     * shadows the field of the same name.
     */
    fun preShowLoading(mContext:Context){
        showLoading(mContext)
    }

    fun preDismissLoading(){
        dismissLoading()
    }

    /**
     * Loading is shown before the request and dismissed in doAfterTerminate, so it closes on
     * success and on error alike.
     */
    fun addCircle(addCircleData: AddCircleData) {
        showLoading(mContext)
        addSubscribe(mApi.addCircle(
            addCircleData.interactionInfoContent,
            addCircleData.interactionInfoClassify,
            addCircleData.interactionInfoHide,
            addCircleData.interactionInfoPicFile,
            addCircleData.interactionInfoVideo,
            addCircleData.interactionInfoLinkUrl,
            addCircleData.interactionInfoLinkTitle,
            addCircleData.interactionInfoLinkPicFile
        )
            .sanitizeJson()
            .doAfterTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.addSuccess()
                }
            }))
    }

    //========================================上传至OSS==================================================

    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String>) {
        // dropLast(1) removes the final character, so "x/" becomes "x"; the same trimmed value is
        // sent to the config request.
        Log.e("OSS",url.dropLast(1))
        addSubscribe(mApi.getOssConfig("${channelMediaFrontUrl}api/systemOss/systemOssByUrl", url.dropLast(1))
            .sanitizeJson()
            .observeOn(Schedulers.io())
            .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                override fun onNext(data: OssConfig) {
                    folderPath = data.systemOssChannelName + "/"
                    initOss(data)
                    try {
                        uploadOss(data.systemOssBucket, fileList, data.systemOssEndpoint + "/")
                    } catch (e: Exception) {
                        // An upload exception is re-emitted on the main thread into this
                        // subscriber's onError, which also dismisses loading.
                        addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                    }

                }

                // Loading is dismissed here only on failure; on success nothing in this presenter
                // dismisses it.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }
            }))
    }

    /**
     * Files upload one at a time in list order. A failure throws before the success callback is
     * scheduled, so uploadOssSuccess follows only when every file has uploaded. Example: endpoint
     * "e/" and folderPath "c/" give "e/c/".
     */
    fun uploadOss(mBucket: String, fileList: List<String>, systemOssEndpoint: String) {
        Log.e("OSS",systemOssEndpoint)

        for (i in fileList) {
            syncPutFile(mBucket, i)
        }
        val subscribe: Disposable = Flowable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Int> { integer ->  mView!!.uploadOssSuccess(systemOssEndpoint+folderPath)})
        addSubscribe(subscribe)

    }

    fun initOss(ossConfig: OssConfig) {

        //使用STS临时凭证
        val credentialProvider: OSSCredentialProvider =
            OSSStsTokenCredentialProvider(
                ossConfig.accessKeyId,
                ossConfig.accessKeySecret,
                ossConfig.securityToken
            )
        //客户端配置
        val conf = ClientConfiguration().apply {
            // Both timeouts are in milliseconds: 15 * 1000 = 15000, which is 15 seconds.
            connectionTimeout = 15 * 1000 // 连接超时
            socketTimeout = 15 * 1000 // socket超时
            maxConcurrentRequest = 8 // 最大并发请求数
            maxErrorRetry = 2 // 失败后最大重试次数
        }
        // Replaces any earlier client, so each getOssConfig call uploads with the credentials it
        // just received.
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    fun syncPutFile(mBucket: String, localFile: String) {
        val file = File(localFile)
        // The key is folderPath plus the bare file name, so "/sd/a.jpg" with folderPath "c/" is
        // stored as "c/a.jpg".
        val put = PutObjectRequest(mBucket, folderPath + file.name, localFile)
        // A blocking call that throws on failure; the throw surfaces in getOssConfig's try block.
        oss.putObject(put)
        Log.e("OSS",file.name)
    }
}
