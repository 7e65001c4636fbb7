/*
 * Exception with a message and an integer code, 0 unless given.
 */
package com.syrira.shenhai.mvpbase.model.http

class ApiException(msg : String) : Exception(msg){
    var code : Int = 0
    constructor(msg : String, code : Int) : this(msg) {
        this.code = code
    }
}
