package com.syrira.shenhai.mvpbase.base

/**
 * Lifecycle contract: attach a view, then the owner calls onCreate and onStop.
 */
interface Presenter<in T: BaseView> {
    fun attachView(view: T)
    fun onCreate()
    fun onStop()
}
