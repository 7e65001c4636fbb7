/*
 * Confirms a captured face photo before saving it. The local image path comes from the "path"
 * intent extra and is shown in iv_face. Save asks the presenter for OSS config and upload.
 * uploadOssSuccess then registers the face under endpoint plus file name. faceModifySuccess writes
 * the returned id and the local path into AddVisitorReviewActivity's shared fields and closes this
 * screen. Retake opens the photo route and closes this screen, and the underlined sample link
 * opens a reusable dialog.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.VisitorFaceAckPresenter
import com.belraren.modelmain.view.VisitorFaceAckView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_face_ack.*

import java.io.File

@Route(path = "/needLogin/visitorFaceAck")
class VisitorFaceAckActivity : BaseActivity<VisitorFaceAckPresenter>(), VisitorFaceAckView {
    /**
     * The results go back through AddVisitorReviewActivity's shared fields, not through setResult.
     * photoServiceUrl receives the local facePath.
     */
    override fun faceModifySuccess(visitorReviewFaceId: Int) {
        AddVisitorReviewActivity.visitorReviewFaceId = visitorReviewFaceId
        AddVisitorReviewActivity.photoServiceUrl = facePath
        finish()
    }

    override fun initPresenter() {
        mPresenter = VisitorFaceAckPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face_ack
    }

    private var simpleDialog: Dialog? = null
    /**
     * This stays empty until initData reads the "path" extra. Save, the upload callback and
     * faceModifySuccess all read it afterwards.
     */
    private var facePath = ""
    override fun initData() {
        tv_title.text = "确认录入"
        iv_back.setOnClickListener { finish() }
        facePath = intent.getStringExtra("path")
        GlideImageLoader.loadLocalImage(this, facePath,iv_face)
        tv_simple.paint.isAntiAlias = true//抗锯齿
        // The underline flag is OR'd in, so the view's other paint flags are kept.
        tv_simple.paintFlags = tv_simple.paintFlags or Paint.UNDERLINE_TEXT_FLAG //下划线
        tv_simple.setOnClickListener { faceSimpleDialog()}
        tv_rephotograph.setOnClickListener{
            // The photo screen opens before this one finishes, so Back from it does not return
            // here.
            ARouter.getInstance().build("/needLogin/visitorFacePhoto").navigation()
            finish()
        }
        tv_save.setOnClickListener{
            mPresenter.getOssConfig(ApiConfig.BASE_URL,ApiConfig.BASE_URL, arrayListOf(facePath))
        }
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        // The endpoint and file name are joined with no separator, so the endpoint must end with
        // one. An endpoint "E/" and path "/x/face.jpg" give "E/face.jpg".
        mPresenter.registerFace(systemOssEndpoint + File(facePath).name)
    }


    /**
     *示例照片弹框
     */
    private fun faceSimpleDialog() {
        // One dialog is created and then reused, but its content view is inflated again on each
        // call, so the dismiss listener always targets the current view.
        if (simpleDialog == null) {
            simpleDialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_face_simple, null)
        view.findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener {
            simpleDialog!!.dismiss()
        }
        simpleDialog!!.setContentView(view)
        simpleDialog!!.setCanceledOnTouchOutside(true)
        simpleDialog!!.setCancelable(true)
        simpleDialog!!.show()

    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
