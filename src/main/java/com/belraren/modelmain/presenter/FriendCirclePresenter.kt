/*
 * Presents the friend-circle screen: it loads the circle types, the first page and further pages
 * of a circle's posts, and sends a like for a post, passing each parsed result to the matching
 * view callback. Each request is piped through sanitizeJson, given to a CommonSubscriber built
 * with mView, and registered through addSubscribe. Building the presenter also subscribes to
 * MsgEvent on the RxBus, so a refresh event can reach the view at any time.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.FriendCircleView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CircleListData
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The context passed in is kept in mContext, but none of these methods read it.
 */
class FriendCirclePresenter(private val mContext: Context) : BasePresenter<FriendCircleView>() {
    /**
     * The bus subscription is made in the constructor, before a view is attached, so mView must be
     * set before any refresh event arrives.
     */
    init {
        registerEvent()
    }

    fun loadData() {
        addSubscribe(mApi.getCircleType().sanitizeJson().subscribeWith(object : CommonSubscriber<CircleTypeData>(mView) {
            override fun onNext(circleTypeData: CircleTypeData) {
                mView!!.loadSuccess(circleTypeData)
            }
        }))
    }

    /**
     * Always asks for page 1 with 10 items, so this serves the initial or refreshed list;
     * getMoreList takes the paging values from the caller.
     */
    fun getCircleList(tagId: Int) {
        addSubscribe(mApi.getCircleList(tagId, 1, 10).sanitizeJson().subscribeWith(object : CommonSubscriber<CircleListData>(mView) {
            override fun onNext(circleListData: CircleListData) {
                mView!!.getListSuccess(circleListData)
            }
        }))
    }

    /**
     * Same endpoint as getCircleList, but the result goes to loadMoreDataSuccess so the view can
     * append it rather than replace the list.
     */
    fun getMoreList(tagId: Int, pageIndex: Int, pageSize: Int) {
        addSubscribe(mApi.getCircleList(tagId, pageIndex, pageSize).sanitizeJson().subscribeWith(object : CommonSubscriber<CircleListData>(mView) {
            override fun onNext(circleListData: CircleListData) {
                mView!!.loadMoreDataSuccess(circleListData)
            }
        }))
    }

    fun circleDianZ(id: Long) {
        // The response body is ignored as Any; only a successful emission matters and triggers
        // dianZSuccess.
        addSubscribe(mApi.circleDianz(id).sanitizeJson().subscribeWith(object : CommonSubscriber<Any>(mView) {
            override fun onNext(b: Any) {
                mView!!.dianZSuccess()
            }
        }))
    }

    private fun registerEvent() {
        // Events are observed on the main thread because the handler calls the view directly;
        // event types other than REFRRESH_CIRCLE fall through the when and are ignored.
        addSubscribe(RxBus.toObservable(MsgEvent::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event.type) {
                    // circle refresh event
                    RxBusCenter.REFRRESH_CIRCLE -> mView!!.refreshCircle()
                }
            })
    }
}
