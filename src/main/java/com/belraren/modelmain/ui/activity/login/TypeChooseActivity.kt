/*
 * Lets the user choose between entering as a visitor or as a user, on a screen reached through the
 * "/login/typeChoose" route. The back icon and the visitor and user areas all share this
 * activity's onClick. The visitor choice opens a confirm dialog whose confirm button routes to the
 * main screen and closes this one. The user choice routes straight to
 * ARouterCenter.goMsgPerfectActivity. The dialog is kept in a field so it can be reused and, in
 * onDestroy, dismissed.
 */
package com.belraren.modelmain.ui.activity.login

import android.app.Dialog
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit

@Route(path = "/login/typeChoose")
class TypeChooseActivity : SimpleActivity(), View.OnClickListener {

    private var dialog: Dialog? = null

    override fun getLayoutId() = R.layout.activity_type_choose

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_visitor).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_user).setOnClickListener(this)
    }

    /**
     * 提示弹窗
     */
    private fun showToastDialog() {
        // The Dialog object is created only once and then reused, but its content view is inflated
        // again on every call, so each showing gets fresh buttons and listeners.
        if (dialog == null)
            dialog = Dialog(mContext, R.style.CustomDialog)
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvSure = dialogView.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
                ARouterCenter.goMainActivity()
                // Finishing after routing takes this screen off the back stack, so pressing back
                // on the main screen does not come back here.
                finish()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })
        dialog!!.setContentView(dialogView)
        // A touch outside the dialog does not close it, while the back key still does because it
        // stays cancelable.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    override fun onDestroy() {
        // A dialog that is still showing is dismissed before super.onDestroy, so it is not left
        // attached to the window of a destroyed activity.
        if (dialog != null)
            if (dialog!!.isShowing)
                dialog!!.dismiss()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.layout_visitor -> {
                showToastDialog()
            }
            R.id.layout_user -> {
                ARouterCenter.goMsgPerfectActivity()
            }
        }
    }

    /**
     * 状态栏适配
     */
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
