/*
 * Shows a just-captured face photo for the user to confirm, with options to view a sample dialog,
 * retake the photo, or save it. Saving asks the presenter to upload the local file. Once
 * uploadOssSuccess is called with an endpoint, it adds or edits the face depending on isAdd. The
 * success and failure callbacks open the result screen with the same flag and close this one.
 * facePath and isAdd come from the intent in initData, before any button can be tapped.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FaceAckPresenter
import com.belraren.modelmain.view.FaceAckView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit

import java.io.File

@Route(path = "/needLogin/faceAck")
class FaceAckActivity : BaseActivity<FaceAckPresenter>(), FaceAckView {
    var facePath = ""
    var isAdd: Boolean = false
    private var simpleDialog: Dialog? = null

    override fun faceModifySuccess() {
        ARouterCenter.goFaceEntryResultActivity(isAdd,true)
        finish()
    }

    override fun faceModifyFail() {
        ARouterCenter.goFaceEntryResultActivity(isAdd,false)
        finish()
    }

    override fun initPresenter() {
        mPresenter = FaceAckPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face_ack
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "确认录入"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The "path" extra is required; the !! throws if the launching route left it out.
        facePath = intent.getStringExtra("path")!!
        // A missing flag defaults to false, which leads to the edit branch rather than add.
        isAdd = intent.getBooleanExtra("isAdd", false)
        GlideImageLoader.loadLocalImage(this, facePath, findViewById(R.id.iv_face))
        // Show the sample link underlined
        findViewById<TextView>(R.id.tv_simple).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_simple).paintFlags = findViewById<TextView>(R.id.tv_simple).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_simple).setOnClickListener {
            faceSimpleDialog()
        }
        findViewById<TextView>(R.id.tv_rephotograph).setOnClickListener {
            // Passes isAdd on so the retake keeps the same add or edit mode.
            ARouterCenter.goFacePhotoActivity(isAdd)
            finish()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Uploads only the current photo; the flow continues in uploadOssSuccess.
            mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, arrayListOf(facePath))
        }
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        if (isAdd) {
            // The remote address is the endpoint plus the local file name, e.g. "e/" and
            // "/x/abc.jpg" give "e/abc.jpg".
            mPresenter.addFace(systemOssEndpoint + File(facePath).name)
        } else {
            mPresenter.editPhoto(systemOssEndpoint+ File(facePath).name)
        }
    }

    private fun faceSimpleDialog() {
        // The dialog is created once and reused, but its content view is inflated again on every
        // open.
        if (simpleDialog == null) {
            simpleDialog = Dialog(mContext, R.style.CustomDialog)
        }
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_face_simple, null)
        inflate.findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener {
            simpleDialog!!.dismiss()
        }
        simpleDialog!!.setContentView(inflate)
        simpleDialog!!.setCanceledOnTouchOutside(true)
        simpleDialog!!.setCancelable(true)
        simpleDialog!!.show()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
