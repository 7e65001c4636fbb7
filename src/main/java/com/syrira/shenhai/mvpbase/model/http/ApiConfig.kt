/*
 * Holds fixed page paths and addresses, and builds web page URLs by appending query parameters.
 * Those parameters come from the stored token, phone or user info and from CHANNEL_ID. BASE_URL,
 * CHANNEL_ID and WEB_URL are read from SharedPref once, when the object is first touched. The
 * builders read whatever values these fields hold at call time. RetryWithDelay is a separate retry
 * policy for Rx streams.
 */
package com.syrira.shenhai.mvpbase.model.http

import android.content.Context

import com.google.gson.Gson
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.utils.SharedPref

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object ApiConfig {

    const val URL_PARKING_SERVICE_CENTRE = "progressOfPropertyServices" //服务中心
    const val URL_TRAFFIC_RECORD = "trafficRecord" //停车历史
    const val URL_DOOR_CHECK = "parkPassCode" //开门
    const val URL_ACTIVITY_DETAIL = "activityDetials" //活动详情
    const val URL_NEWS_DETAIL = "newsDetail" //资讯详情
    const val URL_ENTER_GUIDE = "enterGuide" //入驻指南
    const val URL_PARK_MIEN = "parkMien" //园区风采
    const val URL_NOTICE_DETAIL = "noticeDetail" //通知详情
    const val URL_SERVICE = "serviceAgreement" //服务协议
    const val URL_ABOUT_US = "aboutUs" //关于我们
    /**
     * Unlike its neighbours, this holds a phone number rather than a page path.
     */
    const val URL_SERVICE_PHONE = "000-00000000" //物业电话

    const val URL_DOWNLOAD = "https://mobile.baidu.com/item?docid=26657907&source=s1001"
    const val URL_CIRCLE = "circle"
    const val URL_SERVICE_CALL = "serviceCall"
    const val URL_PARKING_PAYMENT = "parkingPayment"
    const val URL_VISITING_REGISTER = "visitingRegister"
    const val URL_COMPANY_DETAIL = "enterpriseDetails"
    const val URL_RESERVATION = "roomReservation"
    const val URL_FEED_BACK = "proFeedback"
    const val URL_USE_HELP = "useHelp"

    const val APP_FLAG = "0"
    const val TEC_APPLY = "http://apply.park.example/#/index"
    const val CHOOSE_COMPANY = 100
    const val JPUSH_CODE = 2000
    const val JPUSH_PHONE_CODE = 2001
    const val staticUrl = "https://static.park.example/"

    @JvmField
    var BASE_URL:String = SharedPref.newInstance().baseUrl

    @JvmField
    var CHANNEL_ID:Long = SharedPref.newInstance().channelId

    /**
     * Computed once from the stored base URL, so assigning BASE_URL later leaves this unchanged
     * unless it is set as well.
     */
    @JvmField
    var WEB_URL:String = SharedPref.newInstance().baseUrl+"#/"

    /**
     * Joins with "&" when uri already has a query, else "?". For example, "noticeDetail?id=5"
     * becomes WEB_URL + "noticeDetail?id=5&parkToken=…".
     */
    fun getH5Url(mContext: Context, uri : String) : String{
        val token = mContext.getSharedPref().token.toString()
        val phone = mContext.getSharedPref().phone.toString()
        return if(uri.contains("?")) "$WEB_URL$uri&parkToken=$token&platform=Android&phone=$phone&channelId=$CHANNEL_ID"
        else WEB_URL+uri+"?parkToken=$token&platform=Android&phone=$phone&channelId=$CHANNEL_ID"
    }

    /**
     * Same joining rule as getH5Url, but uri is used as a complete URL and WEB_URL is not
     * prepended.
     */
    fun getFullH5Url(mContext: Context, uri : String) : String{
        val token = mContext.getSharedPref().token.toString()
        val phone = mContext.getSharedPref().phone.toString()
        return if(uri.contains("?")) "$uri&parkToken=$token&platform=Android&phone=$phone&channelId=$CHANNEL_ID"
        else "$uri?parkToken=$token&platform=Android&phone=$phone&channelId=$CHANNEL_ID"
    }

    /**
     * Always appends "?&channelId=…", whether or not uri already contains a query.
     */
    fun getShareWebUrl(uri : String) : String{
        return WEB_URL+uri+"?&channelId=$CHANNEL_ID"
    }

    /**
     * Parses the stored user info JSON. If it or its user is null, the stored phone is sent and
     * the other user fields are left empty. The user name and company name are URL-encoded, and
     * agencyId is fixed at 1.
     */
    fun getUserInfoUrl(mContext: Context): String{
        val userInfo = Gson().fromJson<UseInfoBean>(mContext.getSharedPref().userInfo,UseInfoBean::class.java)
        if(userInfo!=null&&userInfo.user!=null){
            return  "$TEC_APPLY?phone=${userInfo.user.userMobile}&parkId=$CHANNEL_ID&headPic=${userInfo.user.userHeadThumb}&userName=${encodeParam("${userInfo.user.userName}")}&companyId=${userInfo.user.userCompanyId}" +
                    "&companyName=${encodeParam("${userInfo.user.companyName}")}&platform=Android&agencyId=1"
        }
        return "$TEC_APPLY?phone=${mContext.getSharedPref().phone}&parkId=$CHANNEL_ID&headPic=&userName=&companyId=&companyName=&platform=Android&agencyId=1"
    }

    /**
     * URLEncoder form-encodes spaces as "+" and a literal plus as "%2B", so this replacement only
     * turns spaces into "%20". For example, "A B" becomes "A%20B".
     */
    private fun encodeParam(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    /**
     * Same as the other getUserInfoUrl, but it builds on the caller's url and adds no agencyId.
     */
    fun getUserInfoUrl(mContext: Context, url : String): String{
        val userInfo = Gson().fromJson<UseInfoBean>(mContext.getSharedPref().userInfo,UseInfoBean::class.java)
        if(userInfo!=null&&userInfo.user!=null){
            return  "$url?phone=${userInfo.user.userMobile}&parkId=$CHANNEL_ID&headPic=${userInfo.user.userHeadThumb}&userName=${encodeParam("${userInfo.user.userName}")}&companyId=${userInfo.user.userCompanyId}" +
                    "&companyName=${encodeParam("${userInfo.user.companyName}")}&platform=Android"
        }
            return "$url?phone=${mContext.getSharedPref().phone}&parkId=$CHANNEL_ID&headPic=&userName=&companyId=&companyName=&platform=Android"
    }

    /**
     * Maps each upstream error to either a delayed timer or an error, for use as a retryWhen
     * handler. With the defaults (3 retries, 2000 ms), the first two errors each resubscribe after
     * 2 s, and the third error is passed on.
     */
    class RetryWithDelay(val maxRetries : Int = 3, val delayMillis : Long = 1000*2) : Function<Observable<in Throwable>, Observable<*>>{
        /**
         * Kept per instance and never reset, so one instance shared by several streams shares a
         * single count.
         */
        var retryCount: Int = 0
        override fun apply(observable: Observable<in Throwable>): Observable<*> {
            return observable.flatMap {
                retryCount++
                if(retryCount < maxRetries){
                    Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                } else{
                    // Re-emits the original error, which ends the retry cycle.
                    Observable.error<Throwable>(it as Throwable)
                }
            }
        }
    }

}
