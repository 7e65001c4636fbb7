/*
 * Intercepts ARouter navigations and stops those that need a confirmed user when the stored
 * confirm state is not 3. It first checks paths containing "check/", then webView routes whose
 * "url" extra contains one of three keywords. It calls onContinue only when neither check has
 * returned early. The confirm state is read again from SharedPref at each check, so each decision
 * uses the value stored last.
 */
package com.belraren.modelmain.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SharedPref

@Interceptor(priority = 1)
class LoginInterceptor : IInterceptor {

    /**
     * Each interrupt branch returns before the final onContinue, so a single navigation never gets
     * both callbacks.
     */
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        val path = postcard?.path!!
        /**
         * 需要认证的拦截处理
         */
        if (path.contains("check/")) {
            LogUtil.e("需要认证拦截处理")
            // 3：通过；其余状态一律不再继续路由
            if (SharedPref.newInstance().getUserConfirmState() != 3) {
                // For example, state 2 on "/needLogin/check/faceEntry" interrupts with the state-2
                // message and returns, so the target page never opens.
                when (SharedPref.newInstance().getUserConfirmState()) {
                    1//未认证
                    -> {
                        callback?.onInterrupt(Throwable("未认证"))
                    }
                    2//认证中
                    -> {
                        callback?.onInterrupt(Throwable("认证中"))
                    }

                    4//认证驳回
                    -> {
                        callback?.onInterrupt(Throwable("认证驳回"))
                    }
                }
                return
            }
        }
        /*
        * 带认证的h5拦截处理
        * */
        if (postcard.group.equals("webView")) {
            val url = postcard.extras.getString("url")
            LogUtil.e("test" + url)
            // This is a substring match on the whole url, so a keyword that appears only in a
            // query parameter also triggers the gate.
            when (url!!.contains("roomReservation") || url.contains("trafficRecord") || url.contains("progressOfPropertyServices")) {
                true -> {
                    LogUtil.e("需要认证拦截处理")
                    if (SharedPref.newInstance().getUserConfirmState() != 3) {
                        when (SharedPref.newInstance().getUserConfirmState()) {
                            1//未认证
                            -> {
                                callback?.onInterrupt(Throwable("未认证"))
                            }
                            2//认证中
                            -> {
                                callback?.onInterrupt(Throwable("认证中"))
                            }

                            4//认证驳回
                            -> {
                                callback?.onInterrupt(Throwable("认证驳回"))
                            }
                        }
                        return
                    }
                }
                false -> {

                }
            }
        }
        callback?.onContinue(postcard)
    }

    /**
     * Only logs; this interceptor keeps no state of its own.
     */
    override fun init(context: Context?) {
        LogUtil.e("初始化登录拦截器")
    }
}
