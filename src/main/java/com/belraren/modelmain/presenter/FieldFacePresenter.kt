/*
 * Lists and deletes face entries kept on the server, and marks one as default, reporting each
 * outcome to FieldFaceView. Every method reads the base URL from shared preferences, appends a
 * fixed path, sends the current time in milliseconds with the request, and hands the subscription
 * to addSubscribe. The three calls are independent: nothing here reloads the list after a delete
 * or a default change, so the view has to ask for that itself.
 */
package com.belraren.modelmain.presenter

import android.content.Context

import com.belraren.modelmain.view.FieldFaceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FieldFacePresenter(private val mContext: Context) :
    BasePresenter<FieldFaceView>() {
    fun loadData() {
        addSubscribe(
            mApi.fieldFaceList(
                mContext.getSharedPref().mortarUrl + "api/fieldFace/fieldFaceList",
                System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<List<FieldFaceData>>(mView) {
                    override fun onNext(data: List<FieldFaceData>) {
                        mView!!.loadSuccess(data)
                    }
                })
        )
    }

    /**
     * The response body is typed Any and ignored; the view only learns that onNext fired, through
     * deleteSuccess, which takes no data.
     */
    fun deleteFieldFace(fieldFaceId:Int) {
        addSubscribe(
            mApi.deleteFieldFace(
                mContext.getSharedPref().mortarUrl + "api/fieldFace/delFieldFace",
                fieldFaceId,System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.deleteSuccess()
                    }
                })
        )
    }

    /**
     * Both ints are passed through unchecked; as with delete, only the fact of a response reaches
     * the view.
     */
    fun setDefaultFieldFace(fieldFaceId:Int,fieldFaceIsDefault: Int) {
        addSubscribe(
            mApi.setDefaultFieldFace(
                mContext.getSharedPref().mortarUrl + "api/fieldFace/updateFieldFace",
                fieldFaceId,fieldFaceIsDefault,System.currentTimeMillis()
            ).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.setDefaultSuccess()
                    }
                })
        )
    }
}
