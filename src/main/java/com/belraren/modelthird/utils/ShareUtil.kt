/*
 * Shares a web link through the Umeng share board, but only after storage read and write
 * permission is granted at runtime. The link gets a server image, or the bundled logo as a
 * fallback. Tapping one of the four platforms on the board starts a second ShareAction that
 * carries the prepared link. That action's listener reports success, failure (logging the
 * throwable message) or cancellation with a toast.
 */
package com.belraren.modelthird.utils

import android.Manifest
import android.app.Activity
import com.belraren.modelthird.R
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

object ShareUtil {

    fun share(activity: Activity,url: String?,content: String?,title: String?,imgUrl: String?) {
        RxPermissions(activity)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                // With RxPermissions' request(), `it` is true only when every requested permission
                // is granted, so one denial shows the toast and nothing is shared.
                if (it){
                    mShare(activity,url,content,title,imgUrl)
                }else{
                    ToastUtil.shortShow("分享需要读写权限")
                }
            }
    }

    private fun mShare(activity: Activity, url: String?, content: String?, title: String?, imgUrl: String?) {
        val umImage: UMImage
        val umThumb: UMImage
        // Null and empty both fall back to the logo; otherwise imgUrl is appended as-is to
        // ApiConfig.BASE_URL, so "/a.png" becomes BASE_URL + "/a.png".
        if (imgUrl !=null && imgUrl !="") {
            umImage = UMImage(activity,ApiConfig.BASE_URL + imgUrl)//网络图片
            umThumb = UMImage(activity,ApiConfig.BASE_URL + imgUrl)//缩略图
        }else{
            umImage = UMImage(activity,R.drawable.logo)
            umThumb = UMImage(activity,R.drawable.logo) //缩略图
        }

        // The thumbnail is attached to the image, and that image becomes the link's thumb below.
        umImage.setThumb(umThumb)
        val web = UMWeb(url)
        web.title = title //标题
        web.setThumb(umImage)
        web.description = content //描述

        ShareAction(activity).withText("分享")
            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.SINA)
            .setShareboardclickCallback(object : ShareBoardlistener{
                // Each tap builds a fresh ShareAction with the same web object; the outer action
                // only provides the board and its display list.
                override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA) {
                    ShareAction(activity).setPlatform(share_media).withMedia(web)
                        .setCallback(object : UMShareListener{
                            override fun onStart(share_media: SHARE_MEDIA) {}
                            override fun onResult(share_media: SHARE_MEDIA) {ToastUtil.shortShow("分享成功")}
                            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
                                // A null throwable skips logging, but the failure toast is still
                                // shown.
                                if (throwable != null) {
                                    LogUtil.e(throwable.message)
                                }
                                ToastUtil.shortShow("分享失败")
                            }
                            override fun onCancel(share_media: SHARE_MEDIA) {ToastUtil.shortShow("分享取消")}
                        })
                        .share()
                }
            })
            .open()

    }

}
