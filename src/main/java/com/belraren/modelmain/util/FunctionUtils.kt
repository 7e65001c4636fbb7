package com.belraren.modelmain.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter

/**
 * 登录 / 认证提示弹框
 *
 * The same three prompts as the detail screens (layout dialog_type), for routes stopped by an
 * interceptor. One dialog is kept at a time; showing a prompt replaces the one on screen, and
 * dialogMarge closes and drops it (ARouterCenter calls it before opening login or the
 * info-completion page).
 */
object FunctionUtils {

    private var dialog: Dialog? = null

    /**
     * 登录弹框
     */
    fun showLoginDialog(activity: Activity) {
        showDialog(activity, "使用此功能需要进行登录，是否进行登录？", "登录", "继续看看") {
            //跳转登录页
            ARouterCenter.goLoginActivity()
        }
    }

    /**
     * 认证中 / 认证驳回
     */
    fun showCheckDialog(activity: Activity) {
        showDialog(activity, "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。", "确定", "取消") {
            dialogMarge()
        }
    }

    /**
     * 未认证：进行信息完善
     */
    fun showCheckDialog3(activity: Activity) {
        showDialog(activity, "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？", "开始", "取消") {
            //跳转信息完善页
            ARouterCenter.goMsgPerfectActivity()
        }
    }

    /**
     * Closes the prompt on screen, if any, and releases it.
     */
    fun dialogMarge() {
        val current = dialog
        dialog = null
        if (current != null && current.isShowing) {
            try {
                current.dismiss()
            } catch (e: IllegalArgumentException) {
                // its window is already gone with its activity
            }
        }
    }

    private fun showDialog(activity: Activity, msg: String, sure: String, cancel: String, onSure: () -> Unit) {
        // A prompt already on screen (possibly for another activity) is replaced.
        dialogMarge()
        if (activity.isFinishing) {
            return
        }
        val newDialog = Dialog(activity, R.style.CustomDialog)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_type, null)

        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)!!
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)!!
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)!!

        tvMsg.text = msg
        tvSure.text = sure
        tvCancel.text = cancel

        tvSure.setOnClickListener { onSure() }
        tvCancel.setOnClickListener { dialogMarge() }
        // Dropping the reference when the dialog goes away by the back key as well.
        newDialog.setOnDismissListener {
            if (dialog === newDialog) {
                dialog = null
            }
        }

        newDialog.setContentView(view)
        // Touching outside does not close the prompt, but the back key does.
        newDialog.setCanceledOnTouchOutside(false)
        newDialog.setCancelable(true)
        dialog = newDialog
        newDialog.show()
    }
}
