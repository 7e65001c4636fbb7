/*
 * Posts an order service comment and uploads local files to OSS. getOssConfig fetches storage
 * settings, then on an io thread sets folderPath, builds the client in initOss and puts each file
 * through syncPutFile, then tells the view the folder's address on the main thread. initOss must
 * run before syncPutFile because oss is lateinit, and folderPath must be set first so every object
 * key gets the same prefix.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.OrderServiceCommentView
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

class OrderServiceCommentPresenter(private val mContext: Context) : BasePresenter<OrderServiceCommentView>() {

    private lateinit var oss: OSSClient

    /**
     * Prefix for uploaded object keys, e.g. channel name "parkA" gives "parkA/"; set in
     * getOssConfig, read by syncPutFile and uploadOss.
     */
    var folderPath = ""

    /**
     *   添加评论
     */
    fun addComment(commentServiceOrderId: Int, commentTotalScore: Int,  commentAttitudeScore: Int,
                   commentEffectivenessScore: Int, commentQualityScore: Int, commentRemarks: String, commentImgUrl: String){
        showLoading(mContext)
        this.mApi.addOrderServiceComment(mContext.getSharedPref().mortarUrl + "api/propertyApi/addComment",
            commentServiceOrderId, commentTotalScore, commentAttitudeScore, commentEffectivenessScore,
            commentQualityScore, commentRemarks, commentImgUrl, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate {
                // Runs on both completion and error, so the loading shown above is dismissed once
                // the request ends either way.
                dismissLoading()
            }
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                override fun onComplete() {
                    // Success is reported on completion, not on a received body.
                    mView!!.addSuccess()
                }

            }).apply(::addSubscribe)
    }

    /**
     *  获取oss配置
     */
    fun getOssConfig(channelMediaFrontUrl:String, url:String, fileList:MutableList<String>){
        showLoading(mContext)
        // dropLast(1) strips the last character of url, e.g. "a/b/" becomes "a/b".
        this.mApi.getOssConfig(channelMediaFrontUrl + "api/systemOss/systemOssByUrl", url.dropLast(1))
            .sanitizeJson()
            .observeOn(Schedulers.io())
            .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                // observeOn(Schedulers.io()) above puts this callback on an io thread, so the
                // blocking uploads below stay off the UI thread.
                override fun onNext(ossConfig: OssConfig) {
                    folderPath = ossConfig.systemOssChannelName + "/"
                    try {
                        initOss(ossConfig)
                        uploadOss(ossConfig.systemOssBucket, fileList, ossConfig.systemOssEndpoint + "/")
                    } catch (e: Exception) {
                        // Setup or upload errors are sent to onError on the main thread, where
                        // loading is dismissed.
                        addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismissLoading()
                }
            }).apply(::addSubscribe)
    }

    /**
     *   上传oss
     */
    fun uploadOss(mBucket:String, fileList: MutableList<String>, systemOssEndpoint:String) {
        // Files are uploaded one at a time in list order; an exception from any put stops the loop
        // and skips the success callback.
        for (i in fileList.indices) {
            val file = fileList[i]
            // 上传任务
            syncPutFile(mBucket, file)
        }
        // Reached only after every put returned; switches to the main thread before calling the
        // view, e.g. endpoint "E/" with "parkA/" gives "E/parkA/".
        Flowable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
            mView!!.uploadOssSuccess(systemOssEndpoint + folderPath)
        }.apply(::addSubscribe)
    }

    /**
     *   初始化oss
     */
    fun initOss(ossConfig: OssConfig) {
        val credentialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId,
            ossConfig.accessKeySecret, ossConfig.securityToken)
        val conf = ClientConfiguration()
        // 15 * 1000 ms gives 15-second connect and socket timeouts.
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 8 // 最大并发请求书
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    /**
     *  上传oss
     */
    fun syncPutFile(mBucket:String, localFile:String) {
        val file = File(localFile)
        // Key is folderPath plus the bare file name, so "/sdcard/x.jpg" with "parkA/" becomes
        // "parkA/x.jpg".
        val put = PutObjectRequest(mBucket, folderPath + file.name, localFile)//上传路径
        // putObject blocks until the upload finishes or throws.
        oss.putObject(put)
    }

}
