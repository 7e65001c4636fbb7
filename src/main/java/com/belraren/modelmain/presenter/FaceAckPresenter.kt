/*
 * Submits or replaces the current user's face photo, and uploads local image files to OSS storage.
 * getOssConfig fetches storage settings and temporary credentials. Then, on an IO thread, it sets
 * the shared folderPath, builds the client in initOss and puts each file through syncPutFile
 * before posting the folder URL to the view on the main thread. addFace and editPhoto send a photo
 * string to the face API and report success or failure to the view. initOss must run before any
 * put, and folderPath must be set first, because keys and the result URL both use it.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.FaceAckView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class FaceAckPresenter(private val mContext: Context) : BasePresenter<FaceAckView>() {

    /**
     * Holds the OSS channel name plus a trailing slash, e.g. "c1/". It prefixes every object key
     * in syncPutFile and ends the URL passed to uploadOssSuccess, so it must be set before any
     * upload.
     */
    var folderPath = ""

    /**
     * Assigned only in initOss; calling syncPutFile before initOss throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oss: OSSClient
    /**
     * Sends the photo with the stored user id and channel id. Loading is dismissed on both success
     * and error because doOnTerminate runs on either terminal event.
     */
    fun addFace(photo: String) {
        val subscriber = mApi.addFace(
            mContext.sharedPref.mortarUrl + "api/faceapi/addFace",
            ApiConfig.CHANNEL_ID,
            mContext.sharedPref.userId,
            photo
        )
            .sanitizeJson()
            .doOnTerminate {
                dismissLoading()
            }
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mView!!.faceModifyFail()
                }

                // Success is reported on completion, so a response with no item still reaches
                // faceModifySuccess.
                override fun onComplete() {
                    mView!!.faceModifySuccess()
                }

            })
        addSubscribe(subscriber)
    }

    /**
     * 编辑图片
     */
    fun editPhoto(photo: String) {
        // Sends no channel id, unlike addFace; otherwise it uses the same completion-based success
        // and terminate-time dismissal.
        val subscriber = mApi.editPhoto(
            mContext.sharedPref.mortarUrl + "api/faceapi/editPhoto",
            mContext.sharedPref.userId,
            photo
        )
            .sanitizeJson()
            .doOnTerminate {
                dismissLoading()
            }
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mView!!.faceModifyFail()

                }

                override fun onComplete() {
                    mView!!.faceModifySuccess()

                }

            })
        addSubscribe(subscriber)
    }


    //获取oss
    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String>) {
        showLoading(mContext)
        val subscriber =
            mApi.getOssConfig(
                channelMediaFrontUrl + "api/systemOss/systemOssByUrl",
                url.dropLast(1)
            )
                .sanitizeJson()
                .observeOn(Schedulers.io())
                .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                    override fun onNext(data: OssConfig) {
                        // Runs on an IO thread because of observeOn(Schedulers.io()), which keeps
                        // the blocking putObject calls below off the main thread.
                        folderPath = "${data.systemOssChannelName}/"
                        initOss(data)
                        // A failed upload is caught here and replayed on the main thread into this
                        // subscriber's onError, so base error handling and dismissLoading run
                        // there rather than on the IO thread.
                        try {
                            uploadOss(data.systemOssBucket, fileList, data.systemOssEndpoint + "/")
                        } catch (e: Exception) {
                            addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                        }

                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        dismissLoading()
                    }
                })
        addSubscribe(subscriber)
    }

    /**
     * Puts files one at a time in list order, blocking on each; if one throws, the rest are
     * skipped and the exception reaches the caller's catch. Only after every put does it post the
     * folder URL: endpoint E gives "E/" and folderPath "c1/" makes it "E/c1/". An empty list posts
     * the URL at once.
     */
    fun uploadOss(mBucket: String, fileList: List<String>, systemOssEndpoint: String) {
        Log.e("OSS", systemOssEndpoint)
        fileList.forEach {
            syncPutFile(mBucket, it)
        }
        val disposable = Flowable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mView!!.uploadOssSuccess(systemOssEndpoint + folderPath)
            }
        addSubscribe(disposable)
    }

    //初始化OSS
    fun initOss(ossConfig: OssConfig) {
        // Each call builds a new client from the config's STS credentials and endpoint and
        // replaces oss, so later puts use the latest config.
        val credentialProvider = OSSStsTokenCredentialProvider(
            ossConfig.accessKeyId,
            ossConfig.accessKeySecret,
            ossConfig.securityToken
        )
        val conf = ClientConfiguration();
        conf.connectionTimeout = 15 * 1000; // 连接超时15秒
        conf.socketTimeout = 15 * 1000; // socket超时15秒
        conf.maxConcurrentRequest = 8; // 最大并发请求数
        conf.maxErrorRetry = 2; // 失败后最大重试次数
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    /**
     * The key is folderPath plus the bare file name, so "/sdcard/a/face.jpg" with folderPath "c1/"
     * becomes "c1/face.jpg". Two files with the same name therefore get the same key.
     */
    fun syncPutFile(mBucket: String, localFile: String) {
        val file = File(localFile)
        val put = PutObjectRequest(mBucket, folderPath + file.name, localFile)
        // putObject is the synchronous OSS call; it blocks until the upload finishes or throws
        // after the configured retries.
        oss.putObject(put)
        Log.e("OSS", file.name)
    }
}
