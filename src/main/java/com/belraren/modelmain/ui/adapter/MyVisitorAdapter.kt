/*
 * Binds each MyVisitorData's visitorReview into an item_my_visitor1 row: name, phone, party size,
 * visit window, review status and visit reason. The delete button is hidden on every bind and
 * shown again only for status 4. Its click is registered, so the adapter's child-click listener
 * receives it.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.MyVisitorData

/**
 * 访客预留
 */
class MyVisitorAdapter(data: MutableList<MyVisitorData>?) :
    BaseQuickAdapter<MyVisitorData, BaseViewHolder>(R.layout.item_my_visitor1, data) {

    override fun convert(helper: BaseViewHolder, item: MyVisitorData) {
        // 名字 手机号 人数 时间 订单状态 拜访事由
        helper.setText(R.id.tv_name, item.visitorReview.visitorReviewName)
            .setText(R.id.tv_phone, item.visitorReview.visitorReviewContract)
            .setVisible(R.id.tv_delete, false)
            .addOnClickListener(R.id.tv_delete)
        // A count of exactly 5 shows "4人以上"; any other count shows the number followed by "人".
        helper.setText(R.id.tv_people_number,if(item.visitorReview.visitorReviewNum==5) "4人以上"
        else item.visitorReview.visitorReviewNum.toString()+"人")
        // The window is classed by its exact length. A start at 00:00:00 and an end at 23:59:59 on
        // the same day gives 86,399,000 ms, which shows "当天" with the start date. The three-day
        // length shows "近3天" with both dates. Every other length shows "近7天", including one that
        // is off by a single millisecond.
        val gap = item.visitorReview.visitorReviewEndTime - item.visitorReview.visitorReviewStartTime
        //三天：259199000
        //一天：86399000
        if (gap == 24 * 60 * 60 * 1000 - 1000L) {
            helper.setText(
                R.id.tv_time,
                "当天" + DateUtils.getMonthDay2(item.visitorReview.visitorReviewStartTime)
            )
        } else if (gap == 3 * 24 * 60 * 60 * 1000 - 1000L) {
            helper.setText(
                R.id.tv_time,
                "近3天（" + DateUtils.getMonthDay2(item.visitorReview.visitorReviewStartTime)
                        + "~" +
                        DateUtils.getMonthDay2(item.visitorReview.visitorReviewEndTime) + "）"
            )
        } else {
            helper.setText(
                R.id.tv_time,
                "近7天（" + DateUtils.getMonthDay2(item.visitorReview.visitorReviewStartTime)
                        + "~" +
                        DateUtils.getMonthDay2(item.visitorReview.visitorReviewEndTime) + "）"
            )
        }
        //订单状态
        when (item.visitorReview.visitorReviewStatus) {
            1 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(R.id.tv_overdue, "审核中");
            }
            2 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(R.id.tv_overdue, "已通过")
            }
            3 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(R.id.tv_overdue, "已驳回")
            }
            4 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(R.id.tv_overdue, "已过期")
                    .setVisible(R.id.tv_delete, true)
            }
        }
        //事由 1业务来访2人员面试3参观访问4其他来访
        when (item.visitorReview.visitorReviewVisitType) {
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
