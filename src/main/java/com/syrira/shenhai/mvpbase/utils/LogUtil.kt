/*
 * Writes messages to android.util.Log at error, debug or warning level, under TAG unless the
 * caller passes a tag; w has only the tagged form.
 */
package com.syrira.shenhai.mvpbase.utils

import android.util.Log

/**
 * Log wrapper. A null message is logged as "null".
 */
object LogUtil {

    private const val TAG = "park"

    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }

    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun w(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }
}
