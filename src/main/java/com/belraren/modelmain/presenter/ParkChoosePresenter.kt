/*
 * Loads channel data for an id and name, and deletes one channel by its numeric id. Both calls
 * report to the view only on success, and deleteChannel hands back the caller's list position
 * rather than anything from the response.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.belraren.modelmain.view.ParkChooseView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ChannelData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ParkChoosePresenter(private val mContext: Context) : BasePresenter<ParkChooseView>() {

    /**
     *  加载数据
     */
    fun loadData(id:String, name:String){
        this.mApi.getChannel(id, name)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ChannelData>(mView) {
                override fun onNext(response: ChannelData) {
                    mView!!.getDataSuccess(response)
                }
            }).apply(::addSubscribe)
    }

    /**
     *  删除
     */
    fun deleteChannel(id:String, channelId:Long, position:Int) {
        this.mApi.deleteChannel(id, channelId)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(response: Any) {
                    // The response body is ignored; position is echoed unchanged so the view gets
                    // the index the delete was requested for.
                    mView!!.deleteSuccess(position)
                }
            }).apply(::addSubscribe)
    }

}
