/*
 * Fills item_my_visitor1 rows for visitor review records, all read from item.visitorReview:
 * contact name and phone, party size, a time-span label, a review status and a visit type. Rows
 * are recycled, so each bind first hides the delete button and only the expired status shows it
 * again. Taps on that button reach the adapter's child click listener.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckData

/**
 *说明: 园区管理审核
 **/

class ManageVisitorCheckAdapter(data: MutableList<ManageVisitorCheckData>?) :
    BaseQuickAdapter<ManageVisitorCheckData, BaseViewHolder>(R.layout.item_my_visitor1, data) {

    /*审核状态1审核中2已通过3已驳回4已过期*/   /*1,	业务来访2,	人员面试3,	参观访问4,	其他来访*/
    override fun convert(helper: BaseViewHolder, item: ManageVisitorCheckData) {
        // A visitorReviewNum of 5 is shown as "4人以上", and any other number is shown as itself
        // followed by 人; for example, 3 becomes "3人".
        helper.setText(R.id.tv_name, item.visitorReview.visitorReviewName)
            .setText(R.id.tv_phone, item.visitorReview.visitorReviewContract)
            .setVisible(R.id.tv_delete, false)
            .addOnClickListener(R.id.tv_delete)
            .setText(
                R.id.tv_people_number, if (item.visitorReview.visitorReviewNum == 5)
                    "4人以上"
                else
                    "${item.visitorReview.visitorReviewNum}人"
            )


        // The label depends on the exact end-minus-start difference in milliseconds. A difference
        // of 86399000 (one second short of 24 hours) gives the single-day "当天" form, and 259199000
        // (one second short of three days) gives the "近3天" range. Any other difference, including
        // zero or a negative one, falls to the "近7天" range.
        val differ = item.visitorReview.visitorReviewEndTime - item.visitorReview.visitorReviewStartTime
        when (differ) {
            86399000L -> {
                helper.setText(
                    R.id.tv_time,
                    "当天${DateUtils.getMonthDay2(item.visitorReview.visitorReviewStartTime)}"
                )
            }
            259199000L -> {
                helper.setText(
                    R.id.tv_time, "近3天（" +
                            "${DateUtils.getMonthDay2(item.visitorReview.visitorReviewStartTime)}" +
                            "~${DateUtils.getMonthDay2(item.visitorReview.visitorReviewEndTime)}）"
                )
            }
            else -> {
                helper.setText(
                    R.id.tv_time, "近7天（" +
                            "${DateUtils.getMonthDay2(item.visitorReview.visitorReviewStartTime)}" +
                            "~${DateUtils.getMonthDay2(item.visitorReview.visitorReviewEndTime)}）"
                )
            }
        }
        // All four statuses use the same gray text color and differ only in their text, except
        // that status 4 also brings back the delete button.
        when (item.visitorReview.visitorReviewStatus) {
            1 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(
                        R.id.tv_overdue, "审核中"
                    )
            }
            2 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(
                        R.id.tv_overdue, "已通过"
                    )
            }
            3 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(
                        R.id.tv_overdue, "已驳回"
                    )
            }
            4 -> {
                helper.setTextColor(R.id.tv_overdue, Color.parseColor("#ff666666"))
                    .setText(
                        R.id.tv_overdue, "已过期"
                    )
                    .setVisible(R.id.tv_delete, true)
            }
        }
        // Visit types outside 1 to 4 are shown as "--".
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
