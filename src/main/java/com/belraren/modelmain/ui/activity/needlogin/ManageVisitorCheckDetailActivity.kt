/*
 * Shows one visitor review and lets the user approve or reject it. initData reads visitorReviewId
 * from the launching intent, wires the buttons and asks the presenter to load. The presenter
 * answers through loadSuccess, which fills the labels. Pass and reject both go through
 * showAckDialog, which records the choice in isPass before calling passVisitor, so passSuccess can
 * pick the matching toast and close the screen. One dialog is created and reused, and onDestroy
 * dismisses it if it is still showing.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.ManageVisitorCheckDetailPresenter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.ManageVisitorCheckDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckDetailData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_manage_visitor_check_detail.*

@Route(path = "/needLogin/manageVisitorCheckDetail")
class ManageVisitorCheckDetailActivity : BaseActivity<ManageVisitorCheckDetailPresenter>(), ManageVisitorCheckDetailView {
    override fun initPresenter() {
        mPresenter = ManageVisitorCheckDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manage_visitor_check_detail
    }

    override fun initData() {
        tv_title.text = "访客详情"
        iv_back.setOnClickListener {
            finish()
        }
        // A missing extra yields 0, which is then passed unchanged to both loadData and
        // passVisitor.
        visitorReviewId = intent.getIntExtra("visitorReviewId", 0)
        tv_reject.setOnClickListener {
            showAckDialog(1)
        }
        tv_pass.setOnClickListener {
            showAckDialog(0)
        }
        // Loading starts only after visitorReviewId has been read, because the presenter call
        // needs it.
        mPresenter.loadData(visitorReviewId)
    }

    override fun loadSuccess(data: ManageVisitorCheckDetailData) {
        tv_name.text = data.visitorReview.visitorReviewName
        tv_phone.text = data.visitorReview.visitorReviewContract
        // Null and empty are both treated as absent. INVISIBLE rather than GONE keeps the row's
        // space, so the labels below do not shift.
        if (data.visitorReview.visitorReviewIdcard.isNullOrEmpty()) {
            tv_id.visibility = View.INVISIBLE
        } else {
            tv_id.visibility = View.VISIBLE
            tv_id.text = data.visitorReview.visitorReviewIdcard
        }
        tv_id.text = data.visitorReview.visitorReviewIdcard
        // The start and end timestamps are each formatted by DateUtils and joined with a dash into
        // a single label.
        tv_time.text = "来访时间：${DateUtils.getMonthDayHourMinuteSecond(data.visitorReviewStartTime)} — ${DateUtils.getMonthDayHourMinuteSecond(data.visitorReviewEndTime)}"
        tv_company.text = "拜访企业：${data.companyContractName}"
        // 5 stands for "more than 4 people"
        if (data.visitorReview.visitorReviewNum == 5) {
            tv_people_num.text = "来访人数：4人以上"
        } else {
            // Any other count, including 0, is shown as the raw number.
            tv_people_num.text = "来访人数：${data.visitorReview.visitorReviewNum}人"
        }
        // Visit types 1 to 4 each map to a fixed purpose label. Any other value, such as 0, shows
        // a placeholder instead.
        when (data.visitorReview.visitorReviewVisitType) {
            1 -> {
                tv_purpose.text = "来访目的：业务来访"
            }
            2 -> {
                tv_purpose.text = "来访目的：人员面试"
            }
            3 -> {
                tv_purpose.text = "来访目的：参观访问"
            }
            4 -> {
                tv_purpose.text = "来访目的：其他来访"
            }
            else -> {
                tv_purpose.text = "来访目的：--"
            }
        }
    }

    // type 0 = approve, 1 = reject
    private fun showAckDialog(type: Int) {
        // A single Dialog is kept across calls. Each call inflates a fresh content view, so the
        // message and listeners match the current type.
        if (dialog == null)
            dialog = Dialog(mContext, R.style.CustomDialog)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        if (type == 0) {
            tvMsg.text = "是否确定通过？"
        } else if (type == 1) {
            tvMsg.text = "是否确定驳回？"
        }
        // Confirming sets isPass before the request, so passSuccess, which receives no argument,
        // can tell which action finished. Type 0 sends status 2 and type 1 sends status 3.
        tvSure.setOnClickListener {
            dialog!!.dismiss()
            if (type == 0) {
                isPass = true
                mPresenter.passVisitor(visitorReviewId, 2)
            } else if (type == 1) {
                isPass = false
                mPresenter.passVisitor(visitorReviewId, 3)
            }
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        // Taps outside the dialog do not close it, but the back key does.
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private var visitorReviewId = 0
    private var isPass = false
    private var dialog: Dialog? = null

    override fun onDestroy() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }
        super.onDestroy()
    }

    // Both outcomes show their toast and then close the detail screen.
    override fun passSuccess() {
        if (isPass)
            ToastUtil.shortShow("通过成功")
        else
            ToastUtil.shortShow("驳回成功")
        finish()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
