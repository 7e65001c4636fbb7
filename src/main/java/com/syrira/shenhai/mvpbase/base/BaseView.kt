/*
 * Minimum a view must offer its presenter: showing an error message.
 */
package com.syrira.shenhai.mvpbase.base

interface BaseView {
    fun showErrorMsg(msg: String)
}
