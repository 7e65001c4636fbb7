/*
 * Binds one building per row: its buildName and a five-column grid of its floors drawn by
 * VisitorParkFloorAdapter. The first row hides v_line1 with INVISIBLE, so the layout keeps the
 * line's space.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.ParkUtils
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData

/**
 * 功能：  我要访客 园区详情 的适配器
 */
class VisitorParkDetailAdapter(data: MutableList<VisitorParkDetailData>?) :
    BaseQuickAdapter<VisitorParkDetailData, BaseViewHolder>(R.layout.item_visitor_park_detail, data) {
    override fun convert(viewHolder: BaseViewHolder, item: VisitorParkDetailData) {
        val view = viewHolder.getView<View>(R.id.v_line1)
        // Position 0 hides the line and every other position shows it again, so recycled rows are
        // reset in both directions.
        if (viewHolder.adapterPosition == 0) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
        viewHolder.setText(R.id.tv_build, item.buildName)
        val adapter = VisitorParkFloorAdapter(item.floorContracts)
        val rcvFloor = viewHolder.getView<RecyclerView>(R.id.rcv_floor)
        // A new five-span GridLayoutManager and a new floor adapter are assigned on every bind.
        rcvFloor.layoutManager = GridLayoutManager(mContext, 5)
        // 复用的视图已带有间距，避免重复叠加
        if (rcvFloor.itemDecorationCount == 0) {
            // The spacing is 12 dp converted to pixels by ParkUtils.dip2px, and it uses the same 5
            // columns as the layout manager.
            rcvFloor.addItemDecoration(GridSpacingItemDecoration(5, ParkUtils.dip2px(mContext, 12f), false))
        }
        rcvFloor.adapter = adapter
    }
}
