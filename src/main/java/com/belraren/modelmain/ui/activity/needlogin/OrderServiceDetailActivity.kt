/*
 * Shows one service work order, looked up by the osId in the launching intent, and lets the user
 * go on to rate it. The id is read in initData, and onResume asks the presenter to load it on
 * every resume, so the screen refreshes after returning from the comment screen. The presenter
 * answers through loadSuccess, which stores the result in detailData and redraws the three-step
 * progress bar, status text, feedback and image grid from osStatus. The evaluate button reads
 * detailData, so it relies on a load having arrived first.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.OrderServiceDetailPresenter
import com.belraren.modelmain.ui.adapter.OrderHandleImgAdapter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.OrderServiceDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceDetailData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_order_service_detail.*

@Route(path = "/needLogin/orderServiceDetail")
class OrderServiceDetailActivity : BaseActivity<OrderServiceDetailPresenter>(),
    OrderServiceDetailView {

    // Set only in loadSuccess; being lateinit, reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var detailData: OrderServiceDetailData
    // Stays 0 when the intent has no "osId" extra, and 0 is then what loadData receives.
    private var osId = 0

    override fun initPresenter() {
        mPresenter = OrderServiceDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_service_detail

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }

        osId = intent.getIntExtra("osId", 0)

        // Opens the comment screen only while the order is uncommented; once comment is true a tap
        // does nothing.
        tv_evaluate.setOnClickListener {
            if (!detailData.comment) {
                ARouterCenter.goOrderServiceCommentActivity(detailData.osId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadData(osId)
    }

    override fun loadSuccess(data: OrderServiceDetailData) {
        detailData = data
        // Only statuses 1, 2 and 4 have branches; any other value, 3 included, leaves the status
        // views as the layout or the previous load left them, while name, description, images and
        // submit time below are still updated.
        when (data.osStatus) {
            // Pending: only the first time label shows, with the creation time, later steps are
            // greyed and the feedback block is hidden.
            1 -> {
                //待处理
                tv_progress_center.setTextColor(Color.parseColor("#ffd8d8d8"))
                tv_progress_end.setTextColor(Color.parseColor("#ffd8d8d8"))
                iv_progress.setImageResource(R.drawable.ic_order_service_progress_1)

                tv_time_start.visibility = View.VISIBLE
                tv_time_start.text = DateUtils.getDetailDay(data.osCreateTime)
                tv_time_center.visibility = View.INVISIBLE
                tv_time_end.visibility = View.INVISIBLE

                tv_tip.visibility = View.VISIBLE
                v_progress.visibility = View.GONE
                iv_manager.visibility = View.GONE
                tv_feedback_tip.visibility = View.GONE
                tv_feedback.visibility = View.GONE

                tv_progress_state.setTextColor(Color.parseColor("#FF5858"))
                tv_progress_state.text = "待处理"
                tv_evaluate.visibility = View.GONE
            }
            // In progress: the middle label shows the last update time and a fixed dispatch
            // message fills the feedback.
            2 -> {
                //处理中
                tv_progress_center.setTextColor(Color.parseColor("#ff666666"))
                tv_progress_end.setTextColor(Color.parseColor("#ffd8d8d8"))
                iv_progress.setImageResource(R.drawable.ic_order_service_progress_2)

                tv_time_start.visibility = View.INVISIBLE
                tv_time_center.visibility = View.VISIBLE
                tv_time_center.text = DateUtils.getDetailDay(data.osUpdateTime)
                tv_time_end.visibility = View.INVISIBLE

                tv_tip.visibility = View.GONE
                v_progress.visibility = View.VISIBLE
                iv_manager.visibility = View.VISIBLE
                tv_feedback_tip.visibility = View.VISIBLE
                tv_feedback.visibility = View.VISIBLE

                tv_feedback.text = "您的服务工单已经派发，请耐心等待物业人员为您服务~"
                tv_progress_state.setTextColor(Color.parseColor("#1190FA"))
                tv_progress_state.text = "处理中"
                tv_evaluate.visibility = View.GONE
            }
            4 -> {
                //已完成
                tv_progress_center.setTextColor(Color.parseColor("#ff666666"))
                tv_progress_end.setTextColor(Color.parseColor("#ff666666"))
                iv_progress.setImageResource(R.drawable.ic_order_service_progress_3)

                tv_time_start.visibility = View.INVISIBLE
                tv_time_center.visibility = View.INVISIBLE
                tv_time_end.visibility = View.VISIBLE
                tv_time_end.text = DateUtils.getDetailDay(data.osFinishTime)

                tv_tip.visibility = View.GONE
                v_progress.visibility = View.VISIBLE
                iv_manager.visibility = View.VISIBLE
                tv_feedback_tip.visibility = View.VISIBLE
                tv_feedback.visibility = View.VISIBLE
                tv_evaluate.visibility = View.VISIBLE

                // Label matches the same comment flag that guards the click listener.
                if (!data.comment) {
                    tv_evaluate.text = "评价"
                } else {
                    tv_evaluate.text = "已评价"
                }

                // With distribute true a fixed completion message is shown; otherwise the server's
                // osFeedback text is shown as is.
                if (data.distribute) {
                    tv_feedback.text = "您的工单已经处理完成，您可以对本次服务结果进行评价哦！"
                } else {
                    tv_feedback.text = data.osFeedback
                }

                tv_progress_state.setTextColor(Color.parseColor("#38C060"))
                tv_progress_state.text = "已完成"
            }
        }

        tv_service_name.text = data.orderTypeName
        tv_content_desc.text = data.osDescription

        // osImgUrl holds comma-separated URLs, so "a.jpg,b.jpg" gives two cells in a three-column
        // grid; null or empty hides the grid.
        val img = data.osImgUrl
        if (!img.isNullOrEmpty()) {
            rv_content_img.visibility = View.VISIBLE
            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            var adapter = OrderHandleImgAdapter(img.split(","))
            rv_content_img.layoutManager = layoutManager
            rv_content_img.adapter = adapter
        } else {
            rv_content_img.visibility = View.GONE
        }
        // Always the creation time, whatever the status.
        tv_submit_time.text = DateUtils.getDetailDay(data.osCreateTime) + " 提交"
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
