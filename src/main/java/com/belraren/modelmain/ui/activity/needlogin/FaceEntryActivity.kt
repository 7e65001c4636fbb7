/*
 * Shows the user's enrolled face or, if there is none, instructions for enrolling one, and decides
 * whether the user may start a new capture. initData wires the buttons, asks the presenter for the
 * face detail and starts the ring and scan animations. The presenter answers through
 * getMyFaceDetailSuccess, which stores the detail and switches the layout between the enrolled and
 * not-enrolled states. Tapping the start button then reads the stored useCount and either opens
 * the capture screen directly or shows a count dialog first. onDestroy cancels the endless
 * animators started in initData.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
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
import kotlinx.android.synthetic.main.activity_face_entry.*

@Route(path = "/needLogin/check/faceEntry")
class FaceEntryActivity: BaseActivity<FaceEntryPresenter>(),FaceEntryView{
    private var simpleDialog: Dialog?=null
    private var dialog: Dialog?=null
    private var rotationAnimator: ObjectAnimator? = null
    private var rotationAnimator1: ObjectAnimator?=null
    private var transAnimator: ObjectAnimator?=null
    // Set only in getMyFaceDetailSuccess. The start button handler and the dialog's confirm
    // handler both read it, and reading a lateinit property before it is assigned throws.
    private lateinit var myFaceDetail: MyFaceDetail
    override fun initPresenter() {
        mPresenter = FaceEntryPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_face_entry
    }
    override fun initData() {
        iv_back.setOnClickListener { finish() }
        btn_show_simple.setOnClickListener{
            faceSimpleDialog()
        }
        btn_startFaceEntry.setOnClickListener {

            // A useCount of -1L skips the dialog and goes straight to capture. A value of 0L shows
            // a dialog whose only action is dismiss. Any other value, e.g. 3L, calls
            // countDialog(3), which asks the user to confirm with 3 in the message.
            if(myFaceDetail.useCount!=-1L){
                if(myFaceDetail.useCount==0L){
                    countDialog()
                }else{
                    countDialog(myFaceDetail.useCount.toInt())
                }
            }else{
                ARouterCenter.goFacePhotoActivity(myFaceDetail.isAdd)
                // Finishing takes this screen off the back stack, so backing out of the capture
                // screen does not return here.
                finish()
            }
        }
        // The presenter reports back through getMyFaceDetailSuccess. The animations start right
        // away even though the animated views are made visible only once a photo is known.
        mPresenter.getMyFaceDetail()
        startAnim()
    }

    override fun getMyFaceDetailSuccess(data: MyFaceDetail) {
        myFaceDetail = data
        // A non-empty photo means a face is already enrolled, so the photo is shown with the rings
        // and scan line and the button is labelled for re-entry. Otherwise the tip views and the
        // sample button are shown.
        if(data.photo.isNotEmpty()){
            tv_title.text = "我的人脸"
            iv_my_face_bg.visibility = View.VISIBLE
            iv_circle.visibility = View.VISIBLE
            iv_circle1.visibility = View.VISIBLE
            iv_face.visibility = View.VISIBLE
            GlideImageLoader.loadCircleLocalImage(this,data.photo,iv_face)
            iv_scan.visibility = View.VISIBLE
            tv_entry_tip.visibility = View.VISIBLE
            btn_startFaceEntry.visibility = View.VISIBLE
            btn_startFaceEntry.text = "重新录入"
            tv_notes.visibility = View.VISIBLE
        }else{
            tv_title.text = "人脸录入"
            tv_tip_title.visibility = View.VISIBLE
            iv_tip.visibility = View.VISIBLE
            btn_show_simple.visibility = View.VISIBLE
            btn_startFaceEntry.visibility = View.VISIBLE
            btn_startFaceEntry.text = "开始拍摄"
        }
    }

    // One Dialog is reused across calls, but a fresh layout is inflated and new listeners are set
    // each time, so the message always matches the count passed in. The default count of 0 is the
    // no-quota case.
    private fun countDialog(count:Int = 0){
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_sure_center = view.findViewById<TextView>(R.id.tv_sure_center)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        if(count==0){
            tv_msg.text = "您的权限已使用完毕，仍需重新录入人脸信息，请联系园区管理员。"
            // INVISIBLE rather than GONE keeps the space of the two buttons, and the centred
            // button, which only dismisses, takes their place.
            tv_sure.visibility = View.INVISIBLE
            tv_cancel.visibility = View.INVISIBLE
            tv_sure_center.visibility = View.VISIBLE
        }else{
            tv_msg.text = "您还有"+count.toString()+"次重新录入人脸信息的权限，确认使用吗？"
        }

        // Confirming opens capture with the stored isAdd flag, then closes both this screen and
        // the dialog.
        tv_sure.setOnClickListener {
            ARouterCenter.goFacePhotoActivity(myFaceDetail.isAdd)
            finish()
            dialog!!.dismiss()
        }
        tv_sure_center.setOnClickListener {
            dialog!!.dismiss()
        }
        tv_cancel.setOnClickListener {
            dialog!!.dismiss()
        }

        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }
    // Follows the same reuse pattern as countDialog: a single Dialog whose content is re-inflated
    // on every show. The close icon, back and outside touches all dismiss it.
    private fun faceSimpleDialog(){
        if (simpleDialog == null) {
            simpleDialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_face_simple, null)
        val iv_dismiss = view.findViewById<ImageView>(R.id.iv_dismiss)
        iv_dismiss.setOnClickListener {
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
    override fun onDestroy() {
        super.onDestroy()
        stopTransAnim()
    }

    // Runs three 5-second linear loops that repeat forever. iv_circle turns 0 to 360 degrees,
    // iv_circle1 turns the opposite way from 360 to 0, and iv_scan moves from 129.5dp below its
    // layout position to 259dp above it, a 388.5dp sweep, then restarts at the bottom.
    private fun startAnim(){
        rotationAnimator = ObjectAnimator.ofFloat(iv_circle, "rotation", 0f, 360f)
        val interpolator = LinearInterpolator()
        rotationAnimator!!.interpolator = interpolator
        rotationAnimator!!.duration = 5000
        rotationAnimator!!.repeatCount = ValueAnimator.INFINITE
        rotationAnimator!!.start()

        rotationAnimator1 = ObjectAnimator.ofFloat(iv_circle1, "rotation", 360f, 0f)
        rotationAnimator1!!.interpolator = interpolator
        rotationAnimator1!!.duration = 5000
        rotationAnimator1!!.repeatCount = ValueAnimator.INFINITE
        rotationAnimator1!!.start()

        transAnimator = ObjectAnimator.ofFloat(iv_scan, "translationY", ParkUtils.dip2px(mContext!!, 129.5f).toFloat(), ParkUtils.dip2px(mContext!!, (-259).toFloat()).toFloat())
        transAnimator!!.interpolator = interpolator
        transAnimator!!.duration = 5000
        transAnimator!!.repeatCount = ValueAnimator.INFINITE
        transAnimator!!.start()
    }
    // Called from onDestroy. Infinite animators never end by themselves, so without cancel they
    // would keep driving the views of the destroyed screen. The null checks cover animators that
    // were never created.
    private fun stopTransAnim(){
        if (rotationAnimator != null) {
            rotationAnimator!!.cancel()
        }
        if (rotationAnimator1 != null) {
            rotationAnimator1!!.cancel()
        }
        if(transAnimator!=null){
            transAnimator!!.cancel()
        }
    }
}
