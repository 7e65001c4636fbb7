/*
 * Response envelope with a code, a message and optional typed data.
 */
package com.syrira.shenhai.mvpbase.model.http

class HttpResponse<T> {
    var code: Int = 0
    var message: String=""
    var data: T?=null
}
