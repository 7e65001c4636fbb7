/*
 * Holds small stateless Android helpers: a connectivity check, reading the app's version name,
 * wiping the stored login session and push alias, and handing a phone number to the dialer or SMS
 * app. clean() writes only through SharedPref and TagAliasOperatorHelper. The two intent helpers
 * start an activity from the Context they are given, as is.
 */
package com.syrira.shenhai.mvpbase.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri

import com.syrira.shenhai.mvpbase.App
import com.syrira.shenhai.mvpbase.model.helper.TagAliasOperatorHelper
import com.syrira.shenhai.mvpbase.model.http.ApiConfig

object BaseUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        val cm: ConnectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netinfo = cm.getActiveNetworkInfo()
        // False when there is no active network, or when the active one reports it is not
        // available; this checks only the local link, not whether a server can be reached.
        return netinfo != null && netinfo.isAvailable()
    }

    fun getVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            // ---get the package info---
            val packageManager: PackageManager = context.packageManager
            // Flags 0 asks for no extra package data. If the lookup throws NameNotFoundException,
            // the trace is printed and null is returned.
            val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    fun clean() {
        // 清除token,userId,本地缓存
        SharedPref.newInstance().setToken("")
        // Stored fields are overwritten with "" or 0 rather than removed.
        SharedPref.newInstance().setUserConfirmState(0)
        SharedPref.newInstance().setUserInfo("")
        SharedPref.newInstance().setUserId(0)
        SharedPref.newInstance().setUserType("")
        SharedPref.newInstance().setServiceData("")
        SharedPref.newInstance().setIndexData("")
        // After the local reset, a delete action with isAliasAction set is sent with
        // ApiConfig.JPUSH_CODE. The helper is then called again with ApiConfig.JPUSH_PHONE_CODE
        // and an empty string. App.getInstance supplies the context, so callers pass none.
        val tagAliasBean: TagAliasOperatorHelper.TagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(App.getInstance().applicationContext, ApiConfig.JPUSH_CODE, tagAliasBean)
        TagAliasOperatorHelper.getInstance().handleAction(App.getInstance().applicationContext, ApiConfig.JPUSH_PHONE_CODE, "")
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call. The
     * number is logged first and put into the tel: URI as given.
     */
    fun Call(phone: String, mContext: Context) {
        LogUtil.e(phone)
        //用intent启动拨打电话
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(
                "tel:$phone"
        ))
        mContext.startActivity(intent)
    }

    fun sendSMS(phone: String, mContext: Context, message: String = "") {
        LogUtil.e(phone+message)
        // ACTION_SENDTO with an smsto: URI targets messaging apps, and sms_body carries the
        // prefilled text. For example, phone "123" and message "hi" give smsto:123 with body "hi",
        // and the log shows "123hi".
        val smsIntent = Intent(Intent.ACTION_SENDTO)
        val data = Uri.parse("smsto:$phone")
        smsIntent.putExtra("sms_body", message)
        smsIntent.setData(data)
        mContext.startActivity(smsIntent)
    }
}
