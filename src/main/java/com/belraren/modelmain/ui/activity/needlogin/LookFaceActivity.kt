/*
 * Shows the user's face photo, passed in as the photoServiceUrl intent extra, in a circular image
 * while three endlessly looping animations run. Two ring images spin in opposite directions and a
 * scan image sweeps vertically, all linear with a 5 s cycle. The animators are built in initData
 * through startAnim and kept in fields so that onDestroy can cancel them.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_look_face.*

@Route(path = "/needLogin/visitorLookFace")
class LookFaceActivity : SimpleActivity() {
    // Held as fields only so stopTransAnim can reach them; they stay null until startAnim runs.
    private var rotationAnimator: ObjectAnimator? = null
    private var rotationAnimator1: ObjectAnimator? = null
    private var transAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int = R.layout.activity_look_face

    private var photoServiceUrl = ""
    override fun initData() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_title.text = "我的人脸"
        photoServiceUrl = intent.getStringExtra("photoServiceUrl")
        GlideImageLoader.loadCircleLocalImage(this,photoServiceUrl,iv_face)
        startAnim()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTransAnim()
    }

    private fun startAnim() {
        // A sweep from 0 to 360 over 5000 ms, repeated forever, gives one clockwise turn every 5
        // s.
        rotationAnimator = ObjectAnimator.ofFloat(
                iv_circle,
                "rotation",
                0f,
                360f
        )
        val interpolator = LinearInterpolator()
        rotationAnimator!!.interpolator = interpolator
        rotationAnimator!!.duration = 5000
        rotationAnimator!!.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator!!.start()

        // The reversed range makes this ring turn the other way at the same speed.
        rotationAnimator1 = ObjectAnimator.ofFloat(
                iv_circle1,
                "rotation",
                360f,
                0f
        )
        rotationAnimator1!!.interpolator = interpolator
        rotationAnimator1!!.duration = 5000
        rotationAnimator1!!.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator1!!.start()

        // Values are dp converted to pixels for the display. The scan image moves from 129.5dp
        // below its laid-out spot to 259dp above it, then jumps back to the start on each repeat.
        transAnimator = ObjectAnimator.ofFloat(
                iv_scan,
                "translationY",
                ParkUtils.dip2px(mContext,129.5f).toFloat(), ParkUtils.dip2px(mContext,-259f).toFloat()
        )
        transAnimator!!.interpolator = interpolator
        transAnimator!!.duration = 5000
        transAnimator!!.repeatCount = ObjectAnimator.INFINITE
        transAnimator!!.start()
    }

    override fun fitSystem() {
        //初始化沉浸式状态栏
        SystemFit.fitSystem(this)
    }

    // Infinite animators never end by themselves, so cancelling here stops them from running on
    // after the screen is gone.
    private fun stopTransAnim() {
        if (rotationAnimator != null) {
            rotationAnimator?.cancel()
        }
        if (rotationAnimator1 != null) {
            rotationAnimator1?.cancel()
        }
        if (transAnimator != null) {
            transAnimator?.cancel()
        }
    }
}
