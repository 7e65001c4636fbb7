/*
 * Shows the details of one invited visitor and lets the user open the visitor's face photo or
 * visiting code while the invitation is still valid. The screen reads visitorId and isCompany from
 * the intent in initData, and it asks the presenter for data on every onResume. loadSuccess keeps
 * the result in detailData, sets isOverdue and refreshes the labels. The face and QR click
 * handlers then read that state. isOverdue starts true, so taps made before the first loadSuccess
 * return early and never touch the uninitialized lateinit detailData.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ManageVisitorSystemDetailPresenter
import com.belraren.modelmain.view.ManageVisitorSystemDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemDetailData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_manage_visitor_system_detail.*

@Route(path = "/needLogin/manageVisitorSystemDetail")
class ManageVisitorSystemDetailActivity : BaseActivity<ManageVisitorSystemDetailPresenter>(), ManageVisitorSystemDetailView {
    override fun initPresenter() {
        mPresenter = ManageVisitorSystemDetailPresenter(mContext)
    }

    /**
     * 当前是否是公司邀请的访客
     */
    private var isCompany = false
    /**
     * 访客id
     */
    private var visitorId = 0
    /**
     * 是否已经过期
     */
    private var isOverdue = true
    /**
     * 获取服务器的数据
     */
    private lateinit var detailData: ManageVisitorSystemDetailData

    override fun getLayoutId(): Int {
        return R.layout.activity_manage_visitor_system_detail
    }

    override fun initData() {

        tv_title.text = "访客详情"

        iv_back.setOnClickListener { finish() }

        // A missing extra gives 0, and that 0 is then passed to loadData and into the
        // visiting-code URL.
        visitorId = intent.getIntExtra("visitorId",0)
        isCompany = intent.getBooleanExtra("isCompany",false)


        rl_face.setOnClickListener {
            // Only the not-expired branch of loadSuccess clears this flag, so the row ignores taps
            // both before data arrives and for an expired visitor.
            if (isOverdue){
                return@setOnClickListener
            }

            val url = detailData.photoServiceUrl

            // Both a null and an empty photo URL count as no face recorded and show a toast
            // instead of navigating.
            if (url.isNullOrEmpty()){
                ToastUtil.shortShow("该访客未录入人脸")
                return@setOnClickListener
            }else{
                //找到了图片,就去拿地址
                ARouterCenter.goVisitorLookFaceActivity(url)
            }

        }

        rl_qr.setOnClickListener {
            if (isOverdue){
                return@setOnClickListener
            }

            // The two branches differ only in noPublic, which is 1 for a company-invited visitor
            // and 2 otherwise. The current userId from shared preferences is appended in both
            // cases.
            if (isCompany){
                ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext,"visitingCode?id=$visitorId&noPublic=1&userId=${this.getSharedPref().userId}"),0,true)
            }else{
                ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext,"visitingCode?id=$visitorId&noPublic=2&userId=${this.getSharedPref().userId}"),0,true)
            }
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun onResume() {
        // The data is reloaded on every resume, so returning from the face or web screen refetches
        // the data and redraws the labels.
        super.onResume()
        //加载数据
        mPresenter.loadData(visitorId)
    }

    override fun loadSuccess(data: ManageVisitorSystemDetailData) {
        detailData = data

        //是否过期
        if (data.visitor.visitorState == 1){
            //没过期
            isOverdue = false
            tv_overdue.setTextColor(Color.parseColor("#ffff4a4a"))

            //离过期时间
            val time = data.visitor.visitorEndTime - System.currentTimeMillis()
            // time is in milliseconds. A visitor whose state is 1 but whose end time has already
            // passed gets only the expired label here, and isOverdue stays false.
            if (time > 0){
                // One day is 86,400,000 ms and the division truncates. 90,000,000 ms gives "1天",
                // exactly 86,400,000 falls through to "24小时", and 3,000,000 ms gives "0小时".
                if (time > 1000 * 60 * 60 * 24){
                    var day = time / (1000 * 60 * 60 * 24)
                    tv_overdue.text = day.toString()+"天后过期"
                }else{
                    var temp = time / (60 * 60 * 1000)
                    tv_overdue.text = temp.toString()+"小时后过期"
                }
            }else{
                //已过期
                tv_overdue.setTextColor(Color.parseColor("#ffcccccc"))
                tv_overdue.text = "已过期"
            }

            //人脸和二维码显示箭头
            tv_face.text = ""
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // intrinsic size. The same drawable instance is reused for tv_qr below.
            val faceDrawable = mContext.resources.getDrawable(R.drawable.ic_my_more)
            faceDrawable.setBounds(0,0,faceDrawable.intrinsicWidth,faceDrawable.intrinsicHeight)
            tv_face.setCompoundDrawables(null,null,faceDrawable,null)

            tv_qr.text = ""
            tv_qr.setCompoundDrawables(null,null,faceDrawable,null)
        }else{
            //已过期
            isOverdue = true
            tv_overdue.setTextColor(Color.parseColor("#ffcccccc"))
            tv_overdue.text = "已过期"

            tv_face.text = "已过期"
            // Clearing the drawables removes an arrow left over from an earlier, non-expired load,
            // because onResume reloads each time.
            tv_face.setCompoundDrawables(null,null,null,null)

            tv_qr.text = "已过期"
            tv_qr.setCompoundDrawables(null,null,null,null)
        }

        // 0 shows the waiting panel and hides the details. Any other value shows the name, phone
        // and count. INVISIBLE keeps both panels' space in the layout.
        if (data.visitor.visitorIsReceive == 0){
            tv_state.text = "邀请已发送"
            ll_content.visibility = View.INVISIBLE
            ll_wait.visibility = View.VISIBLE

        }else{
            tv_state.text = "对方已接受邀请"
            ll_wait.visibility = View.INVISIBLE
            ll_content.visibility = View.VISIBLE
            tv_name.text = data.visitor.visitorName
            tv_phone.text = data.visitor.visitorContract
            // A count of 5 is shown as "4人以上". Any other number is shown as-is, for example 3
            // becomes "3人".
            tv_number.text = if (data.visitor.visitorNum == 5) "4人以上" else data.visitor.visitorNum.toString()+"人"
        }
    }
}
