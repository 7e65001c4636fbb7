package com.syrira.shenhai.mvpbase.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.syrira.shenhai.mvpbase.model.http.ApiException
import com.syrira.shenhai.mvpbase.model.http.HttpResponse
import com.syrira.shenhai.mvpbase.utils.SharedPref
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Code the server sends with a successful response. */
private const val SUCCESS_CODE = 200

// The function, the top-level overload and the property below would all compile to
// getSharedPref(Context); the JvmNames keep them apart on the JVM. Kotlin callers use the names.

fun Context.getSharedPref(): SharedPref = SharedPref(this)

@JvmName("getSharedPrefOf")
fun getSharedPref(context: Context): SharedPref = context.getSharedPref()

val Context.sharedPref: SharedPref
    @JvmName("sharedPrefProperty")
    get() = getSharedPref()

/**
 * Runs the request on the io scheduler and delivers on the main thread. A success code emits
 * data, or completes without an item when data is null; any other code fails with
 * ApiException(message, code).
 */
fun <T> Flowable<HttpResponse<T>>.sanitizeJson(): Flowable<T> =
    subscribeOn(Schedulers.io())
        .flatMap { response -> unwrap(response) }
        .observeOn(AndroidSchedulers.mainThread())

@JvmName("sanitizeJsonOf")
fun <T> sanitizeJson(flowable: Flowable<HttpResponse<T>>): Flowable<T> = flowable.sanitizeJson()

private fun <T> unwrap(response: HttpResponse<T>): Flowable<T> {
    if (response.code != SUCCESS_CODE) {
        // Gson may leave message null despite its declared type.
        val message: String? = response.message
        return Flowable.error<T>(ApiException(message ?: "", response.code))
    }
    val data: T? = response.data
    return if (data == null) Flowable.empty<T>() else Flowable.just<T>(data)
}

/**
 * Starts cls. A context that is not an Activity needs a new task.
 */
fun Context.start(cls: Class<*>) {
    val intent = Intent(this, cls)
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

@JvmName("startOf")
fun start(context: Context, cls: Class<*>) {
    context.start(cls)
}

fun String.toast() {
    ToastUtil.shortShow(this)
}

fun Context.toast(msg: String) {
    ToastUtil.shortShow(msg)
}
