package com.syrira.shenhai.mvpbase.model.helper

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * App-wide event bus. Only subscribers present when an event is posted receive it.
 */
object RxBus {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    /**
     * Events of eventType (or a subtype) posted from now on.
     */
    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}
