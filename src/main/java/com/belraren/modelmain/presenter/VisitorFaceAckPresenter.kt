/*
 * Uploads local files to object storage and registers a face photo, reporting results to the
 * attached view. getOssConfig fetches the storage settings, and then, on an IO thread, initOss
 * builds the client and uploadOss puts each file through syncPutFile before posting the folder URL
 * on the main thread. initOss sets oss and getOssConfig sets folderPath, and both must happen
 * before any upload.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.VisitorFaceAckView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

class VisitorFaceAckPresenter(private val mContext: Context): BasePresenter<VisitorFaceAckView>() {

    /**
     * Sends the photo, with an empty second argument, to the registerFace endpoint under the
     * stored base URL and hands the returned Int to the view; loading is dismissed when the stream
     * completes or fails.
     */
    fun registerFace(photo :String){
        val register =mApi
                .registerFace(mContext.sharedPref.mortarUrl+"api/visitorRegister/registerFace","",photo)
                    .sanitizeJson()
                    .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<Int>(mView) {
                    override fun onNext(data: Int) {
                        mView!!.faceModifySuccess(data)
                    }

                })
        addSubscribe(register)
    }

    /**
     * 上传文件夹路径
     */
    var folderPath =""

    /**
     * The last character of url is dropped, so "host/" is sent as "host". observeOn moves onNext
     * to an IO thread so the blocking uploads stay off the main thread; an exception they throw is
     * re-emitted on the main thread into this subscriber's onError, which also dismisses loading.
     */
    fun getOssConfig(channelMediaFrontUrl:String,url :String ,fileList :MutableList<String>){
        showLoading(mContext)
        // 在 IO 线程中同步上传文件
        val ossConfig =mApi
                .getOssConfig(channelMediaFrontUrl+"api/systemOss/systemOssByUrl","${url.dropLast(1)}")
                .sanitizeJson()
                .observeOn(Schedulers.io())
                    .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                        override fun onError(t: Throwable) {
                            super.onError(t)
                            dismissLoading()
                        }
                        override fun onNext(data: OssConfig) {
                            folderPath="${data.systemOssChannelName}/"
                            initOss(data)
                            try {
                                uploadOss(data.systemOssBucket,fileList,"${data.systemOssEndpoint}/")
                            } catch (e: Exception) {
                                addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                            }
                        }
                    })
        addSubscribe(ossConfig)
    }

    /**
     * Files are put one at a time in list order, so a throw stops the loop and no success is
     * posted; an empty list still reports success. The reported URL is the endpoint argument
     * followed by folderPath, so "e/" and "c/" give "e/c/".
     */
    fun uploadOss(mBucket: String ,fileList: MutableList<String>, systemOssEndpoint:String){
        Log.e("OSS",systemOssEndpoint)

        fileList.forEach {
            syncPutFile(mBucket,it)
        }

        // 上传完成后切回主线程通知界面
        val subscribe = Flowable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Int> {
            override fun accept(integer: Int) {
                mView!!.uploadOssSuccess(systemOssEndpoint+folderPath)
            }

        })
        addSubscribe(subscribe)
    }
    private lateinit var oss: OSSClient
    /**
     * Replaces oss with a client built from the temporary token credentials; each timeout is 15 *
     * 1000 = 15000 ms.
     */
    fun initOss(ossConfig: OssConfig) {
        // 设置自己的AccessKeyId，AccessKeySecret，StsToken
        val ossCredentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 8 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, ossCredentialProvider, conf)
    }


    /**
     * The key keeps only the file name, so "/a/b.jpg" under folderPath "c/" becomes "c/b.jpg", and
     * files with the same name in different directories map to one key; oss must already be set or
     * the lateinit read throws.
     */
    fun syncPutFile(mBucket: String,localfile :String){
        val file = File(localfile)
        val request = PutObjectRequest(mBucket, folderPath+file.name, localfile)
        oss.putObject(request)
        Log.e("OSS",file.name)
    }
}
