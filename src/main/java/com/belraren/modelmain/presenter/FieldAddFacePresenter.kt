/*
 * Adds a named field face with a photo and a default flag, after uploading local photo files to
 * OSS. getOssConfig fetches temporary credentials, then on an IO thread sets folderPath, builds
 * the client in initOss and puts each file through syncPutFile. It then posts the folder URL to
 * the view on the main thread. initOss must come before any put, and folderPath is shared by key
 * building and the success URL.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.FieldAddFaceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 添加脸
 */
class FieldAddFacePresenter(private val mContext: Context) : BasePresenter<FieldAddFaceView>() {

    var folderPath = ""

    private lateinit var oss: OSSClient
    /**
     * Sends the name, photo, default flag and the current time in milliseconds. Success requires
     * an emitted item, since addSuccess is called from onNext rather than on completion; loading
     * is dismissed on either terminal event.
     */
    fun addFieldFace(fieldFaceName: String, fieldFacePhoto: String, fieldFaceIsDefault: Int) {
        val subscriber = mApi.addFieldFace(
            mContext.sharedPref.mortarUrl + "api/fieldFace/addFieldFace",
            fieldFaceName,
            fieldFacePhoto,
            fieldFaceIsDefault,
            System.currentTimeMillis()
        )
            .sanitizeJson()
            .doOnTerminate {
                dismissLoading()
            }
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.addSuccess()

                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mView!!.addFail()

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
                        // Runs on an IO thread because of the observeOn above, so the blocking
                        // uploads stay off the main thread. folderPath is set before initOss and
                        // the uploads because every key uses it.
                        folderPath = "${data.systemOssChannelName}/"
                        initOss(data)
                        // Upload exceptions are re-delivered on the main thread to onError, which
                        // runs base handling and then dismisses loading.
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
     * Stops at the first failing file, leaving earlier files already uploaded. The URL built from
     * endpoint, "/" and folderPath is posted only after every put returns.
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
        // Each call replaces oss, so puts after a later getOssConfig use that config's endpoint
        // and STS credentials.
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
     * The key is folderPath plus the file name only, e.g. "c1/face.jpg" for "/sdcard/a/face.jpg".
     * putObject blocks until the upload is done or throws.
     */
    fun syncPutFile(mBucket: String, localFile: String) {
        val file = File(localFile)
        val put = PutObjectRequest(mBucket, folderPath + file.name, localFile)
        oss.putObject(put)
        Log.e("OSS", file.name)
    }
}
