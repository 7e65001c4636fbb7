/*
 * Shows the user's current face-enrollment state and controls whether they may go on to the face
 * photo screen. initData wires the buttons, asks the presenter for the face detail and starts
 * looping animations right away. The presenter then calls getMyFaceDetailSuccess, which stores the
 * detail and switches between the existing-face layout and the first-time layout. The start button
 * reads the stored useCount to choose between going straight to photo capture and showing a count
 * dialog. Every animator is kept in a field so that onDestroy can cancel the infinite loops.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FaceEntryPresenter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.FaceEntryView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.MyFaceDetail
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit

@Route(path = "/needLogin/faceEntry")
class VisitorFaceEntryActivity:BaseActivity<FaceEntryPresenter>(),
    FaceEntryView{

    /**
     * Created on the first countDialog call and reused afterwards; each call gives it a newly
     * inflated content view.
     */
    private var dialog: Dialog?=null
    private var simpleDialog: Dialog?=null
    /**
     * Null until startAnim runs; kept so stopTransAnim can cancel these repeating animators.
     */
    private var rotationAnimator:ObjectAnimator?=null
    private var rotationAnimator1:ObjectAnimator?=null
    private var transAnimator:ObjectAnimator?=null

    /**
     * Assigned only in getMyFaceDetailSuccess, and the start button's handler reads it.
     */
    private lateinit var myFaceDetail: MyFaceDetail

    override fun initPresenter() {
        mPresenter= FaceEntryPresenter(mContext)
    }

    override fun getLayoutId()=R.layout.activity_face_entry

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_show_simple).setOnClickListener {
            faceSimpleDialog()
        }
        findViewById<Button>(R.id.btn_startFaceEntry).setOnClickListener {
            // A useCount of -1 skips the dialog and goes straight to photo capture. A useCount of
            // 0 calls countDialog() with its default of 0, which gives the exhausted message. Any
            // other value, such as 3, calls countDialog(3), which offers confirm and cancel with 3
            // in the text.
            if (myFaceDetail.useCount != -1L){
                if (myFaceDetail.useCount==0L){
                    countDialog()
                }else{
                    countDialog(myFaceDetail.useCount.toInt())
                }
                return@setOnClickListener
            }
            // isAdd is passed unchanged to the photo screen, and this activity finishes so it is
            // dropped from the back stack.
            ARouterCenter.goFacePhotoActivity(myFaceDetail.isAdd)
            finish()
        }

        // The result comes back through getMyFaceDetailSuccess, but the animations start now,
        // before any data arrives.
        mPresenter.getMyFaceDetail()
        startAnim()
    }

    override fun getMyFaceDetailSuccess(data: MyFaceDetail) {
        myFaceDetail=data

        // A non-empty photo selects the existing-face layout, with the circles, the scan line, the
        // loaded face image and the retake label. An empty photo shows the tip image, the sample
        // button and the start label instead.
        if (data.photo.isNotEmpty()){
            findViewById<TextView>(R.id.tv_title).text="我的人脸"
            findViewById<ImageView>(R.id.iv_my_face_bg).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.iv_circle).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.iv_circle1).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.iv_face).visibility= View.VISIBLE
            GlideImageLoader.loadCircleLocalImage(this,data.photo,findViewById(R.id.iv_face))
            findViewById<ImageView>(R.id.iv_scan).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_entry_tip).visibility= View.VISIBLE
            findViewById<Button>(R.id.btn_startFaceEntry).visibility= View.VISIBLE
            findViewById<Button>(R.id.btn_startFaceEntry).text="重新录入"
            findViewById<TextView>(R.id.tv_notes).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_title).text="人脸录入"
            findViewById<TextView>(R.id.tv_tip_title).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_tip).visibility=View.VISIBLE
            findViewById<Button>(R.id.btn_show_simple).visibility=View.VISIBLE
            findViewById<Button>(R.id.btn_startFaceEntry).visibility=View.VISIBLE
            findViewById<Button>(R.id.btn_startFaceEntry).text="开始拍摄"
        }
    }

    /**
     * With count 0, the side confirm and cancel buttons are hidden and only the centre button
     * shows, which just dismisses. With a positive count, confirm goes to photo capture with isAdd
     * and finishes, just like the direct path.
     */
    private fun countDialog(count:Int=0) {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        // The layout is inflated again on every call, so its listeners bind to fresh widgets and
        // setContentView replaces the previous content.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvSure = inflate.findViewById<TextView>(R.id.tv_sure)
        val tvSureCenter = inflate.findViewById<TextView>(R.id.tv_sure_center)
        val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        val tvMsg = inflate.findViewById<TextView>(R.id.tv_msg)

        if (count==0){
            tvMsg.text="您的权限已使用完毕，仍需重新录入人脸信息，请联系园区管理员。"
            tvSure.visibility=View.INVISIBLE
            tvCancel.visibility=View.INVISIBLE
            tvSureCenter.visibility=View.VISIBLE
        }else{
            tvMsg.text="您还有${count}次重新录入人脸信息的权限，确认使用吗？"
        }

        tvSure.setOnClickListener {
            ARouterCenter.goFacePhotoActivity(myFaceDetail.isAdd)
            finish()
            dialog!!.dismiss()
        }
        tvSureCenter.setOnClickListener {
            dialog!!.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(inflate)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        dialog!!.show()

    }

    /**
     * The dialog instance is reused like countDialog's, with a new layout each time. Only its
     * dismiss icon, tapping outside or the back key close it.
     */
    private fun faceSimpleDialog(){
        if (simpleDialog == null) {
            simpleDialog = Dialog(mContext, R.style.CustomDialog)
        }
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_face_simple, null)
        inflate.findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener { simpleDialog!!.dismiss() }
        simpleDialog!!.setContentView(inflate)
        simpleDialog!!.setCanceledOnTouchOutside(true)
        simpleDialog!!.setCancelable(true)
        simpleDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止动画
        stopTransAnim()
    }

    /**
     * All three animators share one setup: 5000 ms, linear, and repeatCount -1, which repeats
     * forever. The two circles spin in opposite directions, 0→360 and 360→0. The scan line moves
     * from 129.5 dp below its layout position to 259 dp above it, with both values converted by
     * ParkUtils.dip2px.
     */
    private fun startAnim() {
        rotationAnimator= ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_circle), "rotation", 0f, 360f)
        rotationAnimator!!.interpolator= LinearInterpolator()
        rotationAnimator!!.duration=5000
        rotationAnimator!!.repeatCount=-1
        rotationAnimator!!.start()


        rotationAnimator1= ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_circle1), "rotation", 360f, 0f)
        rotationAnimator1!!.interpolator=  LinearInterpolator()
        rotationAnimator1!!.duration=5000
        rotationAnimator1!!.repeatCount=-1
        rotationAnimator1!!.start()


        transAnimator= ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_scan), "translationY", ParkUtils.dip2px(mContext, 129.5f).toFloat(),
            ParkUtils.dip2px(mContext, -259f).toFloat()
        )
        transAnimator!!.interpolator=  LinearInterpolator()
        transAnimator!!.duration=5000
        transAnimator!!.repeatCount=-1
        transAnimator!!.start()

    }

    /**
     * The null checks cover the case where startAnim never set a field.
     */
    private fun stopTransAnim(){
        if (rotationAnimator!=null)rotationAnimator!!.cancel()
        if (rotationAnimator1!=null)rotationAnimator1!!.cancel()
        if (transAnimator!=null)transAnimator!!.cancel()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
