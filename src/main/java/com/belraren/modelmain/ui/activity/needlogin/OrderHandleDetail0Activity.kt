/*
 * Shows the detail of one work order whose id arrives as the "opId" intent extra. initData reads
 * that id and wires the back and confirm buttons. onResume asks the presenter to load the order,
 * and the presenter reports back through loadSuccess, which fills every section of the screen from
 * the returned data. The order status decides whether the result section or the contact section
 * and confirm button are shown. Tapping confirm routes onward with the same opId.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.OrderHandleDetail0Presenter
import com.belraren.modelmain.ui.adapter.OrderHandleImgAdapter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.OrderHandleDetail0View
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail0Data
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_order_handle_detail0.*

@Route(path = "/needLogin/orderHandleDetail0")
class OrderHandleDetail0Activity
    : BaseActivity<OrderHandleDetail0Presenter>(), OrderHandleDetail0View, View.OnClickListener {

    // Order id read in initData; stays 0 when the extra is absent, and that 0 is then passed to
    // loadData and to the routing call.
    private var opId: Int = 0
    // Latest data handed to loadSuccess; null until the first successful load.
    private var mDetailData: OrderHandleDetail0Data? = null

    override fun initPresenter() {
        mPresenter = OrderHandleDetail0Presenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_handle_detail0

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "工单详情"
        iv_back.setOnClickListener(this)
        // Read here so onResume can use it when it calls loadData.
        opId = intent.getIntExtra("opId", 0)
        tv_ack_finished.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Loads again every time the activity returns to the foreground, so coming back from
        // another screen re-fetches the order.
        mPresenter.loadData(opId)
    }

    // Presenter callback: stores the data, then fills the status, priority, remarks, result,
    // contact and requirement views in that order.
    override fun loadSuccess(data: OrderHandleDetail0Data) {
        this.mDetailData = data
        // Status values other than 1 and 2 leave the state icon, text and section visibility
        // unchanged.
        when (data.opStatus) {
            1 -> {
                //处理中
                iv_state.setImageResource(R.drawable.order_handling)
                tv_state.setTextColor(Color.parseColor("#ff2e73ff"))
                tv_state.text = "工单处理中"
                cl_result.visibility = View.GONE
                cl_contact.visibility = View.VISIBLE
                tv_ack_finished.visibility = View.VISIBLE
            }
            2 -> {
                //已完成
                iv_state.setImageResource(R.drawable.order_finished)
                tv_state.setTextColor(Color.parseColor("#00B319"))
                tv_state.text = "工单已处理完成"
                cl_result.visibility = View.VISIBLE
                cl_contact.visibility = View.GONE
                tv_ack_finished.visibility = View.GONE
            }
        }

        tv_time.text = DateUtils.getYearMonthDayHourMinute(data.opCreateTime)
        // The label "优先级：" is four characters, so index 4 is where the level word starts; each
        // branch colours just that word red.
        when (data.odPriority) {
            1 -> {
                tv_priority.text = "优先级：低"
                var spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                // The one-character level occupies [4, 5).
                spannableStringBuilder.setSpan(ForegroundColorSpan(Color.RED), 4, 5, SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            2 -> {
                var spannableStringBuilder: SpannableStringBuilder
                tv_priority.text = "优先级：中"
                spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                spannableStringBuilder.setSpan(ForegroundColorSpan(Color.RED), 4, 5, SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            3 -> {
                var spannableStringBuilder: SpannableStringBuilder
                tv_priority.text = "优先级：高"
                spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                spannableStringBuilder.setSpan(ForegroundColorSpan(Color.RED), 4, 5, SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            4 -> {
                var spannableStringBuilder: SpannableStringBuilder
                tv_priority.text = "优先级：紧急"
                spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                // The two-character level occupies [4, 6).
                spannableStringBuilder.setSpan(ForegroundColorSpan(Color.RED), 4, 6, SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
            5 -> {
                var spannableStringBuilder: SpannableStringBuilder
                tv_priority.text = "优先级：非常紧急"
                spannableStringBuilder = SpannableStringBuilder(tv_priority.text)
                // The four-character level occupies [4, 8).
                spannableStringBuilder.setSpan(ForegroundColorSpan(Color.RED), 4, 8, SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_priority.text = spannableStringBuilder
            }
        }

        // Empty remarks are shown as "无" after the prefix.
        tv_remarks.text = "工单备注：" + if (data.odRemarks.isEmpty()) "无" else data.odRemarks

        // When feedback is null or empty, tv_result_des keeps whatever text it already had.
        if (!data.opFeedback.isNullOrEmpty()) {
            tv_result_des.text = data.opFeedback
        }

        if (!data.opImgUsrl.isNullOrEmpty()) {
            rv_result_img.visibility = View.VISIBLE
            // opImgUsrl holds comma-separated URLs, so "a,b" gives two images in a three-column
            // vertical staggered grid.
            val orderHandleImgAdapter = OrderHandleImgAdapter(data.opImgUsrl.split(","))
            rv_result_img.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            rv_result_img.adapter = orderHandleImgAdapter
        }

        tv_contact_company.text = data.osCompanyName
        tv_contact_name.text = data.osUserName
        tv_contact_position.text = data.osCompanyAddress
        // Replaced on every load, so the call uses the phone number from the most recent data.
        iv_contact_call.setOnClickListener {
            BaseUtils.Call(data.osUserPhone, mContext)
        }

        tv_customer_requirements_des.text = data.osDescription

        // Customer requirement images follow the same comma-split, three-column pattern as the
        // result images.
        if (!data.osImgUrl.isNullOrEmpty()) {
            rv_customer_requirements_img.visibility = View.VISIBLE
            val orderHandleImgAdapter = OrderHandleImgAdapter(data.osImgUrl.split(","))
            rv_customer_requirements_img.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            rv_customer_requirements_img.adapter = orderHandleImgAdapter
        }
    }

    override fun onClick(v: View?) {
        // The view may be null, and then no branch matches.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_ack_finished -> {
                // Passes the literal 0 together with the current opId.
                ARouterCenter.goOrderHandleResultActivity(0, opId)
            }

            else -> {

            }
        }
    }

    override fun fitSystem() {
        // Delegates system-bar fitting for this activity to SystemFit.
        SystemFit.fitSystem(this)
    }

}
