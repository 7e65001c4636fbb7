/*
 * Drives a profile screen: it loads the user's details, submits avatar and nickname changes, and
 * uploads local files to OSS using temporary credentials fetched from the server. Every Rx chain
 * is registered through addSubscribe and reports its result to the view via mView. Uploading runs
 * in this order: getOssConfig sets folderPath, initOss builds oss, and uploadOss puts each file
 * through syncPutFile. Both fields must be filled in that order before any file is put.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belraren.modelmain.view.PersonMsgView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.bean.UserDetail
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class PersonMsgPresenter constructor(private val mContext: Context) : BasePresenter<PersonMsgView>() {
    /**
     * Key prefix such as "chan/", set in getOssConfig; it starts every object key and the path
     * given to uploadOssSuccess.
     */
    var folderPath = ""
    private lateinit var oss: OSSClient


    fun loadData() {
        val subscribe = mApi.myMsgDetail().sanitizeJson().subscribeWith(object : CommonSubscriber<UserDetail>(mView) {
            override fun onNext(data: UserDetail) {
               mView!!.loadSuccess(data)
            }
        })
        addSubscribe(subscribe)
    }

    /**
     * 修改用户头像
     */
    fun changeHead(id: Int, userHeadThumbFile: String) {
        showLoading(mContext)
        val subscribe = mApi.changeHead(id, userHeadThumbFile)
                .sanitizeJson()
                .doAfterTerminate {
                    // Runs after either completion or error, so the loading indicator closes in
                    // both cases.
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                           mView!!.changeHeadSuccess()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * 修改用户昵称
     */
    fun changeName(id: Int, mUserName: String) {
        showLoading(mContext)
        val subscribe = mApi.changeUserMsg(id, mUserName,0)
                .sanitizeJson()
                .doAfterTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                           mView!!.changeNameSuccess()
                    }
                })
        addSubscribe(subscribe)
    }

    /**
     * 获取oss配置
     */
    fun getOssConfig(channelMediaFrontUrl: String, url: String, fileList: List<String>) {
        showLoading(mContext)
        val subscribe = mApi.getOssConfig("${channelMediaFrontUrl}api/systemOss/systemOssByUrl", url.dropLast(1))
                .sanitizeJson()
                .observeOn(Schedulers.io())
                .subscribeWith(object : CommonSubscriber<OssConfig>(mView) {
                    // This runs on an io thread because of observeOn(Schedulers.io()), so the
                    // blocking uploads stay off the main thread.
                    override fun onNext(data: OssConfig) {
                        try {
                            folderPath = data.systemOssChannelName + "/"//oss目标文件夹路径
                            initOss(data)
                            uploadOss(data.systemOssBucket!!, fileList, data.systemOssEndpoint + "/")//mView需要保存的上传成功后的访问路径
                        } catch (e: Exception) {
                            // A failure during setup or any upload is re-emitted on the main
                            // thread into onError, which also dismisses the loading indicator.
                            addSubscribe(Flowable.just(e).observeOn(AndroidSchedulers.mainThread()).subscribe { onError(it) })
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        dismissLoading()
                    }
                })
        addSubscribe(subscribe)
    }


    /**
     * 上传到oss
     */
    fun uploadOss(mBucket: String, fileList: List<String>, systemOssEndpoint: String) {
        Log.e("OSS", systemOssEndpoint)
        // Puts run one at a time and block; the first one that throws ends the loop and skips the
        // success callback.
        for (localFile in fileList) {
            syncPutFile(mBucket, localFile)
        }
        // This is posted to the main thread only after all puts have returned; an empty list
        // reaches it at once. An endpoint "E/" with folderPath "chan/" gives "E/chan/".
        val subscribe =  Flowable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView!!.uploadOssSuccess(systemOssEndpoint + folderPath)
                })
        addSubscribe(subscribe)
    }

    /**
     * Uses the STS key id, secret and token from the config, with 15,000 ms connection and socket
     * timeouts, up to 8 concurrent requests and 2 retries on error.
     */
    fun initOss(ossConfig: OssConfig) {
        val credentialProvider = OSSStsTokenCredentialProvider(ossConfig.accessKeyId, ossConfig.accessKeySecret, ossConfig.securityToken)
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        conf.maxConcurrentRequest = 8
        conf.maxErrorRetry = 2
        oss = OSSClient(mContext, ossConfig.systemOssEndpoint, credentialProvider, conf)
    }

    fun syncPutFile(mBucket: String, localFile: String) {
        val localFile1 = File(localFile)
        // The key is folderPath plus the bare file name, e.g. "chan/" and "/sdcard/a.jpg" give
        // "chan/a.jpg", so files with the same name from different folders share a key.
        val put = PutObjectRequest(mBucket, "${folderPath}${localFile1.name}", localFile)
        oss.putObject(put)
        Log.e("OSS", localFile1.name)
    }

}
