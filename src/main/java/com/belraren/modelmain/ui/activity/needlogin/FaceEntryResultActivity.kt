/*
 * Shows the outcome of a face capture that arrives through the intent and offers one button whose
 * action depends on that outcome. On success the button just closes the screen. On failure it
 * reopens the capture screen with the same isAdd flag and closes this one.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_face_entry_result.*

@Route(path = "/needLogin/faceEntryResult")
class FaceEntryResultActivity:SimpleActivity(){
    private var isSuccess = false
    private var isAdd = false
    override fun getLayoutId(): Int {
        return R.layout.activity_face_entry_result
    }
    override fun initData() {
        iv_back.setOnClickListener { finish() }
        // Both extras default to false, so a launch without them is shown as a failure, and a
        // retry then passes isAdd as false.
        isAdd = intent.getBooleanExtra("isAdd",false)
        isSuccess = intent.getBooleanExtra("isSuccess",false)

        // The success branch keeps the text that tv_result has in the layout; only the failure
        // branch replaces it.
        if(isSuccess){
            tv_title.text = "我的人脸"
            iv_result.setImageResource(R.drawable.ic_face_save_success)
            iv_result.visibility = View.VISIBLE
            tv_result.visibility = View.VISIBLE
            v.visibility = View.VISIBLE
            btn_startFaceEntry.text = "确认并返回"
            btn_startFaceEntry.visibility = View.VISIBLE
        }else{
            tv_title.text = "人脸录入"
            iv_result.setImageResource(R.drawable.ic_face_save_fail)
            iv_result.visibility = View.VISIBLE
            tv_result.text = "保存失败，请重新录入"
            tv_result.visibility = View.VISIBLE
            v.visibility = View.VISIBLE
            btn_startFaceEntry.text = "重新录入"
            btn_startFaceEntry.visibility = View.VISIBLE
        }
        btn_startFaceEntry.setOnClickListener {
            if(isSuccess){
                finish()
            }else{
                ARouterCenter.goFacePhotoActivity(isAdd)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This screen applies the system fitting here in onCreate, while FaceEntryActivity does it
        // through its fitSystem override.
        SystemFit.fitSystem(this)
    }
}
