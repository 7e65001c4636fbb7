/*
 * Lists department staff for an order and submits their assignment for an OrderAssignView. Both
 * calls prefix a fixed path with the stored mortarUrl. The listing adds the current time in
 * milliseconds. The submission sends a JSON body and shows a loading indicator until its stream
 * ends.
 */
package com.belraren.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.belraren.modelmain.view.OrderAssignView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonCheckedData
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import com.syrira.shenhai.mvpbase.model.http.CompleteSubscriber
import okhttp3.MediaType
import okhttp3.RequestBody

class OrderAssignPresenter(private val mContext: Context) : BasePresenter<OrderAssignView>() {

    fun loadData(odId: Int, odDepartmentId: Int) {
        // odId and odDepartmentId are sent unchanged, and no loading indicator is shown for this
        // lookup.
        addSubscribe(sanitizeJson(mApi.getDepartmentPerson(getSharedPref(mContext).mortarUrl+"api/orderHandle/departmentPerson", odId, odDepartmentId, System.currentTimeMillis()))
            .subscribeWith(object : CommonSubscriber<List<DepartmentPersonData>>(mView) {
                override fun onNext(t: List<DepartmentPersonData>) {
                    mView!!.loadSuccess(t)
                }
            }))
    }


    fun addDistributeOrder(odId: Int, departmentStaffs: List<DepartmentPersonCheckedData>) {
        showLoading(mContext)
        val params = HashMap<String, Any>()
        params["odId"] = odId
        // The staff list is serialized to a JSON string before it goes into the map, so the outer
        // body carries departmentStaffs as a quoted string, not a nested array. For example, odId
        // 5 with an empty list gives "odId":5 and "departmentStaffs":"[]".
        val json = Gson().toJson(departmentStaffs)
        params["departmentStaffs"] = json
        val strEntity = Gson().toJson(params)
        // The body is declared as JSON in UTF-8 so the string built above is sent as is.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity)
        // doOnTerminate runs dismissLoading on either completion or error, closing the indicator
        // opened at the start of this method.
        addSubscribe(sanitizeJson(mApi.addDistributeOrder(getSharedPref(mContext).mortarUrl+"api/orderHandle/distributeOrder", body))
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CompleteSubscriber<Any>(mView) {
                // Completion reports success, so addDistributeOrderSuccess runs once for one
                // request.
                override fun onComplete() {
                    mView!!.addDistributeOrderSuccess()
                }
            }))
    }
}
