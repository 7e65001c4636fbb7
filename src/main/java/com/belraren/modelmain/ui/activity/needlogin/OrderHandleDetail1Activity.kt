/*
 * Shows one work order's details, identified by the integer extra "odId", which falls back to 0
 * when absent. initData wires the click listeners and reads the id, and onResume asks the
 * presenter to load that id. The presenter answers through loadSuccess, which fills every section
 * and stores the data for onClick. The load repeats on every resume, so the screen is rebuilt
 * after returning from the assign or result screens that onClick opens.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.OrderHandleDetail1Presenter
import com.belraren.modelmain.ui.adapter.OrderHandleImgAdapter
import com.belraren.modelmain.ui.adapter.OrderHandleResultAdapter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.OrderHandleDetail1View
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail1Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleEmployee
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_order_handle_detail1.*

@Route(path = "/needLogin/orderHandleDetail1")
class OrderHandleDetail1Activity : BaseActivity<OrderHandleDetail1Presenter>(), OrderHandleDetail1View, View.OnClickListener {



    private var odId: Int = 0

    // Backing list owned by this activity. It is cleared and refilled on each load rather than
    // replaced, and each load also builds a fresh adapter around it.
    private val mResultList = ArrayList<OrderHandleEmployee>()
    private lateinit var mResultAdapter: OrderHandleResultAdapter

    // Set only in loadSuccess. onClick reads odDepartmentId from it when opening the assign
    // screen.
    private lateinit var mDetailData: OrderHandleDetail1Data

    override fun initPresenter() {
        mPresenter = OrderHandleDetail1Presenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_handle_detail1
    }

    // odId must be read here because onResume passes it to the presenter.
    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text="工单详情"
        iv_back.setOnClickListener(this)

        odId = intent.getIntExtra("odId", 0)

        tv_assign_new.setOnClickListener(this)
        tv_ack_finished.setOnClickListener(this)
        tv_assign.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadData(odId)
    }

    // Called with each loaded result. Each section is overwritten in place, so a later load
    // replaces what an earlier one showed.
    override fun loadSuccess(data: OrderHandleDetail1Data) {
        mDetailData = data

        //工单状态
        when (data.odStatus) {
            // Each status branch sets the icon, the label colour and text, whether the result
            // block and bottom bar appear, and which of the three action buttons show. A status
            // outside 1–4 matches no branch and leaves these views as the layout or the previous
            // load left them.
            1 -> {
                iv_state.setImageResource(R.drawable.order_unhandle)
                tv_state.setTextColor(Color.parseColor("#ff333333"))
                tv_state.text = "服务工单已派发给您"
                cl_result.visibility = View.GONE
                ll_bottom.visibility = View.VISIBLE
                tv_assign_new.visibility = View.GONE
                tv_ack_finished.visibility = View.VISIBLE
                tv_assign.visibility = View.VISIBLE
            }

            // Status 2 is the only state that shows tv_assign_new. It hides the other two buttons
            // and titles the result list with the handler heading.
            2 -> {
                iv_state.setImageResource(R.drawable.order_handling)
                tv_state.setTextColor(Color.parseColor("#ff2e73ff"))
                tv_state.text = "工单处理中"
                cl_result.visibility = View.VISIBLE
                tv_result_title.text = "处理人"
                ll_bottom.visibility = View.VISIBLE
                tv_assign_new.visibility = View.VISIBLE
                tv_ack_finished.visibility = View.GONE
                tv_assign.visibility = View.GONE
            }

            // Status 3 shows the same buttons as status 1 but also shows the result block with the
            // feedback heading.
            3 -> {
                iv_state.setImageResource(R.drawable.order_wait_ack)
                tv_state.setTextColor(Color.parseColor("#ffff9a2e"))
                tv_state.text = "工单待确认"
                cl_result.visibility = View.VISIBLE
                tv_result_title.text = "处理反馈"
                ll_bottom.visibility = View.VISIBLE
                tv_assign_new.visibility = View.GONE
                tv_ack_finished.visibility = View.VISIBLE
                tv_assign.visibility = View.VISIBLE
            }

            // Status 4 hides the whole bottom bar, so no action can be started from this state.
            4 -> {
                iv_state.setImageResource(R.drawable.order_finished)
                tv_state.setTextColor(Color.parseColor("#00B319"))
                tv_state.text = "工单已处理完成"
                cl_result.visibility = View.VISIBLE
                tv_result_title.text = "处理结果"
                ll_bottom.visibility = View.GONE
                tv_assign_new.visibility = View.GONE
                tv_ack_finished.visibility = View.GONE
                tv_assign.visibility = View.GONE
            }
        }

        //时间
        tv_time.text = DateUtils.getYearMonthDayHourMinute(data.odUpdateTime)

        //优先级
        when (data.odPriority) {
            // The span covers only the level word after the four-character prefix "优先级：". For
            // "优先级：低", indices 0–3 are the prefix and index 4 is the level, so span [4,5) colours
            // that single character red.
            1 -> {
                tv_priority.text = "优先级：低"
                var spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                var foregroundColorSpanRed = ForegroundColorSpan(Color.RED)
                spannableStringBuilder.setSpan(foregroundColorSpanRed, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            2 -> {
                tv_priority.text = "优先级：中"
                var spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                var foregroundColorSpanRed = ForegroundColorSpan(Color.RED)
                spannableStringBuilder.setSpan(foregroundColorSpanRed, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            3 -> {
                tv_priority.text = "优先级：高"
                var spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                var foregroundColorSpanRed = ForegroundColorSpan(Color.RED)
                spannableStringBuilder.setSpan(foregroundColorSpanRed, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            4 -> {
                tv_priority.text = "优先级：紧急"
                var spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                var foregroundColorSpanRed = ForegroundColorSpan(Color.RED)
                // The two-character level occupies indices 4–5, so the end offset is 6.
                spannableStringBuilder.setSpan(foregroundColorSpanRed, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            5 -> {
                tv_priority.text = "优先级：非常紧急"
                var spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                var foregroundColorSpanRed = ForegroundColorSpan(Color.RED)
                // The four-character level occupies indices 4–7, so the end offset is 8.
                spannableStringBuilder.setSpan(foregroundColorSpanRed, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
        }

        //流转/处理人/处理结果
        tv_remarks.text = "工单备注：" + if (data.odRemarks.isEmpty()) "无" else data.odRemarks
        // Clearing before addAll keeps repeated loads from stacking employee rows.
        mResultList.clear()
        mResultList.addAll(data.employeeList)
        // data.distribute is passed with the list, so the adapter can render rows according to
        // that flag.
        mResultAdapter = OrderHandleResultAdapter(mResultList, data.distribute)
        rv_result.adapter = mResultAdapter

        //联系人
        tv_contact_company.text = data.osCompanyName
        tv_contact_name.text = data.osUserName
        tv_contact_position.text = data.osCompanyAddress
        // The listener captures this load's data, so a call always dials the phone number from the
        // latest loadSuccess.
        iv_contact_call.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BaseUtils.Call(data.osUserPhone, mContext)
            }
        })

        //客户需求
        tv_customer_requirements_des.text = data.osDescription
        val odImgUrl = data.osImgUrl
        // When the URL string is null or empty, the image list's visibility is not changed here
        // and it keeps its layout default.
        if (!odImgUrl.isNullOrEmpty()) {
            rv_customer_requirements_img.visibility = View.VISIBLE
            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            // The URL field holds comma-separated addresses. For example, "a,b" becomes two image
            // cells laid out in three vertical staggered columns.
            var imgArray = odImgUrl?.split(",")

            var orderHandleImgAdapter = OrderHandleImgAdapter(imgArray)
            rv_customer_requirements_img.layoutManager = layoutManager
            rv_customer_requirements_img.adapter = orderHandleImgAdapter
        }
    }

    // tv_assign_new and tv_assign open the same assign screen with the same order id and
    // department. tv_ack_finished opens the result screen with the fixed argument 1 and the order
    // id.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_assign_new -> ARouterCenter.goOrderAssignActivity(odId, mDetailData.odDepartmentId)
            R.id.tv_ack_finished -> ARouterCenter.goOrderHandleResultActivity(1, odId)
            R.id.tv_assign -> ARouterCenter.goOrderAssignActivity(odId, mDetailData.odDepartmentId)
        }
    }

    // Delegates window fitting for this activity to SystemFit.
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
