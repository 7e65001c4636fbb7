/*
 * Collects the text result of a service order and, after confirmation, sends it with the order id
 * from the intent to close the order. The submit click rejects empty text and then opens the
 * confirmation dialog. Its confirm button calls the presenter, whose success callback shows a
 * toast and closes the screen. One Dialog is kept in a field, reused and dismissed in onDestroy.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.ServiceDestResultPresenter
import com.belraren.modelmain.view.ServiceDestResultView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_service_dest_result.*

/**
 * 服务处理结果填写界面（用于结束订单）
 */
@Route(path = "/needLogin/serviceDestResult")
class ServiceDestResultActivity : BaseActivity<ServiceDestResultPresenter>(), ServiceDestResultView {

    private var dialog: Dialog? = null
    private var osId: Int = 0

    override fun initPresenter() {
        mPresenter = ServiceDestResultPresenter(mContext);
    }

    override fun getLayoutId() = R.layout.activity_service_dest_result

    override fun initData() {
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "服务处理结果"
        iv_back.setOnClickListener { finish() }
        osId = intent.getIntExtra("osId", 0)
        tv_submit.setOnClickListener {
            if (et_result.text.isNullOrEmpty()) {
                "请输入服务处理结果".toast()
                return@setOnClickListener
            }
            conformDialog();
        }
    }

    // The Dialog is created only once, but each call inflates a new content view with fresh
    // listeners, which replaces the earlier content.
    private fun conformDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        tv_msg.text = "服务处理结果会直接反馈至客户处，是否确认？"

        tv_sure.setOnClickListener {
            // The text is read when confirm is tapped, not when the dialog opens.
            mPresenter.finishOrderService(osId, et_result.text.toString())
            dialog!!.dismiss()
        }

        tv_cancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        // The back key can close the dialog, but touching outside it does not.
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    override fun finishOrderService() {
        "处理成功！".toast()
        finish()
    }

    override fun onDestroy() {
        // The field is cleared only when the dialog is still showing; a hidden dialog stays
        // referenced until the activity goes away.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
        super.onDestroy()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
