/*
 * Renders visitor-pass rows with BaseMultiItemQuickAdapter, registering item types 1 and 2 against
 * two layouts. convert first picks the state icon, colors, expiry label and delete-button
 * visibility from visitorState, visitorIsReceive and the time left before visitorEndTime, measured
 * against the current clock. When visitorIsReceive is 0 it returns at that point, so name, phone,
 * headcount, date range and visit type are only bound for rows whose value is non-zero. Delete
 * clicks reach the adapter's child-click listener.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystem

//区分有效和过期访客的适配器
class ManageVisitorSystemAdapter(data: List<ManageVisitorSystem>?) : BaseMultiItemQuickAdapter<ManageVisitorSystem, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_my_visitor1)
        addItemType(2, R.layout.item_my_visitor2)
    }

    override fun convert(helper: BaseViewHolder, item: ManageVisitorSystem) {
        // tv_delete's click is registered on every bind, while its visibility is set separately in
        // each state branch below.
        helper.setVisible(R.id.tv_state, true).addOnClickListener(R.id.tv_delete)
        val tvState = helper.getView<TextView>(R.id.tv_state)
        if (item.visitorState == 1) {//有效状态
            val  drawable1 =if (item.visitorIsReceive!=0){//编辑后
                mContext.resources.getDrawable(R.drawable.ic_visitor_state)
            }else{//未编辑
                mContext.resources.getDrawable(R.drawable.ic_visitor_state2)
            }
            // setCompoundDrawables draws a drawable only within the bounds it already has, so the
            // bounds are set to the drawable's own intrinsic size first.
            drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
            tvState.setCompoundDrawables(drawable1, null, null, null)
            helper.setTextColor(R.id.tv_state, Color.parseColor("#666666")).setTextColor(R.id.tv_overdue, Color.parseColor("#FF4A4A"))
            val curTime = System.currentTimeMillis()
            // Remaining milliseconds until the pass ends; it is zero or negative once the end time
            // has passed.
            val validityTime = item.visitorEndTime - curTime//过期时间
            if (validityTime > 0) {//未过期
                // Both divisions truncate. For example, 36 h left (129,600,000 ms) exceeds one day
                // and shows "1天后过期". Exactly 24 h left is not greater than one day, so it shows
                // "24小时后过期". With 40 minutes left the label is "0小时后过期".
                if (validityTime > 24 * 60 * 60 * 1000) {//超过一天的显示天
                    helper.setText(R.id.tv_overdue, (validityTime / (24 * 60 * 60 * 1000)).toString() + "天后过期")
                } else {//显示小时
                    helper.setText(R.id.tv_overdue, (validityTime / (60 * 60 * 1000)).toString() + "小时后过期")
                }
                //更换头像
                if (item.visitorIsReceive != 0){
                    helper.setImageResource(R.id.iv_portrait,R.drawable.ic_visitor_portrait)
                }
                // Rows are recycled, so each branch sets tv_delete visibility explicitly: hidden
                // while the pass is still valid.
                helper.setVisible(R.id.tv_delete, false)
            } else {//已过期
                // Replaces the red expiry color set above with grey and shows the delete button.
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#CCCCCC")).setText(R.id.tv_overdue, "已过期").setVisible(R.id.tv_delete, true)
                //更换头像
                if (item.visitorIsReceive != 0){
                    helper.setImageResource(R.id.iv_portrait,R.drawable.ic_visitor_portrait1)
                }
            }
        } else {//无效状态
            val  drawable1 =if (item.visitorIsReceive!=0){//编辑后
                mContext.resources.getDrawable(R.drawable.ic_visitor_state1)
            }else{//未编辑
                mContext.resources.getDrawable(R.drawable.ic_visitor_state3)
            }
            drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
            tvState.setCompoundDrawables(drawable1, null, null, null)
            // A row whose visitorState is not 1 is always labelled "已过期", whatever its end time
            // is.
            helper.setTextColor(R.id.tv_state, Color.parseColor("#CCCCCC")).setTextColor(R.id.tv_overdue, Color.parseColor("#CCCCCC")).setText(R.id.tv_overdue, "已过期").setVisible(R.id.tv_delete, true)
            //更换头像
            if (item.visitorIsReceive != 0){
                helper.setImageResource(R.id.iv_portrait,R.drawable.ic_visitor_portrait1)
            }
        }

        //访客未编辑不需要编辑进行赋值跟时间变化
        if (item.visitorIsReceive == 0) return
        // Text colors follow visitorState: darker for state 1, grey otherwise. A visitorNum of 5
        // shows "4人以上"; any other value prints as a count, for example 3 gives "3人".
        helper.setTextColor(R.id.tv_name, Color.parseColor(if (item.visitorState == 1) "#434343" else "#999999")).setText(R.id.tv_name, item.visitorName)
                .setTextColor(R.id.tv_phone, Color.parseColor(if (item.visitorState == 1) "#666666" else "#999999")).setText(R.id.tv_phone, item.visitorContract)
                .setText(R.id.tv_people_number, if (item.visitorNum == 5) "4人以上" else item.visitorNum.toString() + "人")

        // The span must match exactly. 86,399,000 ms (one day minus one second) gives "当天" with
        // the start date, and 259,199,000 ms gives "近3天" with both dates. Any other span, of
        // whatever length, falls into the "近7天" branch.
        val timeDifference = item.visitorEndTime - item.visitorStartTime
        when (timeDifference) {
            24 * 60 * 60 * 1000 - 1000L -> {//相差一天(判断当天)
                helper.setText(R.id.tv_time, "当天" + DateUtils.getMonthDay2(item.visitorStartTime))
            }
            24 * 60 * 60 * 3 * 1000 - 1000L -> {//相差三天（判断临近三天）
                helper.setText(R.id.tv_time, "近3天（" + DateUtils.getMonthDay2(item.visitorStartTime) + "~" + DateUtils.getMonthDay2(item.visitorEndTime) + "）")
            }
            else -> {//临近七天
                helper.setText(R.id.tv_time, "近7天（" + DateUtils.getMonthDay2(item.visitorStartTime) + "~" + DateUtils.getMonthDay2(item.visitorEndTime) + "）")
            }
        }
        // Visit-type codes 1 to 4 map to fixed labels; any other code shows "--".
        when (item.visitorVisitType) {
            1 -> {
                helper.setText(R.id.tv_business, "业务来访")
            }
            2 -> {
                helper.setText(R.id.tv_business, "人员面试")
            }
            3 -> {
                helper.setText(R.id.tv_business, "参观访问")
            }
            4 -> {
                helper.setText(R.id.tv_business, "其他来访")
            }
            else -> {
                helper.setText(R.id.tv_business, "--")
            }
        }

    }


}
