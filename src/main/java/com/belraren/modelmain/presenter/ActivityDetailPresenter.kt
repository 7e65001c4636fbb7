/*
 * Loads one park activity's detail and sends collect or apply requests for it, passing each result
 * to the view. checkUseState gates those two actions. With no stored token it reports 0 to the
 * view. A cached confirm state of 3 acts at once. Otherwise getUseState fetches user info, caches
 * 3 if the server returns it, and then either acts or reports the fetched state.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.ActivityDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ActivityDetailPresenter(private val mContext: Context) : BasePresenter<ActivityDetailView>() {
    /**
     * Fetches the detail by id, and the view receives the parsed ActivityCollect through
     * loadSuccess.
     */
    fun loadData(id: Long) {
        addSubscribe(mApi.parkActivityDetail(id)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ActivityCollect>(mView) {
                override fun onNext(data: ActivityCollect) {
                    mView!!.loadSuccess(data)
                }
            }))
    }


    fun infoPublishCollect(id: Long) {
        addSubscribe(mApi.activityCollection(id)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.collectionSuccess()
                }
            }))
    }

    /**
     * type 0 means collect and any other value means apply. Example: type 1 with cached state 3
     * calls parkActivityApply(id) directly, with no user-info request.
     */
    fun checkUseState(type: Int,id:Long) {
        if(mContext.getSharedPref().token==""){
            mView!!.checkTypeSuccess(0)
            return
        }
        if (mContext.getSharedPref().userConfirmState == 3) {
            //审核成功
            if (type == 0) {
                infoPublishCollect(id)
            } else {
                parkActivityApply(id)
            }
        } else {
            getUseState(type,id)
            //请求接口
        }
    }


    /**
     * Unlike checkUseState, this checks only for a token; the confirm state is never consulted
     * before applying.
     */
    fun shouldLogin(id: Long) {
        if(mContext.getSharedPref().token==""){
            mView!!.checkTypeSuccess(0)
            return
        }
        parkActivityApply(id)
    }

    private fun getUseState(type: Int, id: Long) {
        addSubscribe(mApi.getUseInfo()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<UseInfoBean>(mView) {
                override fun onNext(data: UseInfoBean) {
                    if (data.user.userConfirmState == 3) {
                        // Caching 3 lets later checkUseState calls skip this request. Other states
                        // are not written back, so they are fetched again on every check.
                        mContext.getSharedPref().userConfirmState = 3
                        if (type == 0) {
                            infoPublishCollect(id)
                        } else {
                            parkActivityApply(id)
                        }
                    } else {
                        // Forwards the server's state, which is never 3 on this branch, so the
                        // view decides what to show.
                        mView!!.checkTypeSuccess(data.user.userConfirmState)
                    }
                }
            }))

    }

    fun parkActivityApply( id: Long) {
        addSubscribe(mApi.parkActivityApply(id)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.activityApplySuccess()
                }
            }))
    }

}
