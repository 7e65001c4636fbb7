/*
 * Extends BaseView with callbacks for CircleTypeData and for first and further pages of
 * CircleListData. Two more callbacks carry no data.
 */
package com.belraren.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CircleListData
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData

interface FriendCircleView : BaseView {
    fun loadSuccess(data:CircleTypeData)
    fun getListSuccess(data:CircleListData)
    fun loadMoreDataSuccess(data:CircleListData)
    fun dianZSuccess()
    fun refreshCircle()
}
