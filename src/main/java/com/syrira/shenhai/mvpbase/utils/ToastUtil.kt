package com.syrira.shenhai.mvpbase.utils

import android.widget.Toast
import com.syrira.shenhai.mvpbase.App

/**
 * Short toasts on the application context. Call on the main thread.
 */
object ToastUtil {

    fun shortShow(msg: String?) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show()
    }

    fun toast(msg: String?) {
        shortShow(msg)
    }
}
