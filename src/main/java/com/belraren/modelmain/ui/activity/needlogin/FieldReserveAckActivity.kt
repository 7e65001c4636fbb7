/*
 * Shows the confirmation screen for booking a field and starts payment through WeChat. initData
 * reads the field id and time range from the intent and asks the presenter for the booking
 * details; loadSuccess then fills the views. The face id comes from loadSuccess or setFaceInfo,
 * and paying needs it. Tapping pay calls the presenter, and its paySuccess callback sends the
 * WeChat pay request and raises a flag. The next onResume sees that flag, closes this screen and
 * opens the records page.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FieldReserveAckPresenter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.FieldReserveAckView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldWxPayData
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_field_reserve_ack.*

@Route(path = "/needLogin/fieldReserveAck")
class FieldReserveAckActivity : BaseActivity<FieldReserveAckPresenter>(), FieldReserveAckView {

    /**
     * 场地id
     * */
    private var fieldId: Int = 0

    /**
     * 开始时间
     * */
    private lateinit var startTime: String

    /**
     * 结束时间
     * */
    private lateinit var endTime: String

    /**
     * 人脸id
     * */
    private var fieldFaceId = -1
    
    //是否已发起微信支付
    private var paySuccess = false

    companion object {
        /**
         * Shared across all instances; paySuccess sets it to the app id returned with each payment
         * order.
         */
        var wxAppId = ""
    }

    override fun initPresenter() {
        mPresenter = FieldReserveAckPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_field_reserve_ack
    }

    override fun initData() {
        tv_title.text = "确认预约"
        iv_back.setOnClickListener { finish() }

        // Falls back to -1 when the extra is absent.
        fieldId = intent.getIntExtra("fieldId", -1)
        startTime = intent.getStringExtra("startTime")
        endTime = intent.getStringExtra("endTime")

        tv_time.text =
            "预约时间：${DateUtils.getFieldYearMonthDayHourMinute(startTime)}-${DateUtils.getFieldHourMinute(
                endTime
            )}"


        //获取预约确认信息
        mPresenter.fieldDetailConfirm(fieldId, startTime, endTime)

        rl_face_msg.setOnClickListener { ARouterCenter.goFieldFaceActivity(fieldFaceId) }

        tv_go_pay.setOnClickListener {
            // -1 means no face has been chosen yet, either from the server data or from
            // setFaceInfo.
            if (fieldFaceId == -1) {
                ToastUtil.shortShow("请先选择人脸")
                return@setOnClickListener
            }
            mPresenter.pay(
                fieldId,
                startTime,
                endTime,
                fieldFaceId
            )
        }
    }

    override fun loadSuccess(data: FieldReserveAckData) {
        if (data.fieldImageList.isNotEmpty()) {
            val path = data.fieldImageList[0]
            GlideImageLoader.loadImage(mContext, path, iv_img)
        }

        tv_field_name.text = data.fieldName

        tv_address.text = data.fieldAddress

        tv_capacity.text = "可容纳" + data.fieldCapacity + "人"

        tv_type.text = data.fieldTypeName

        // The server's face id is adopted only when a person name comes back as a String;
        // otherwise fieldFaceId keeps its current value.
        if (data.facePersonName is String) {

            fieldFaceId = data.fieldFaceId
            tv_name.text = data.facePersonName.toString()
        }

        tv_total.text = "￥${data.totalFee}"
    }

    override fun onResume() {
        super.onResume()
        // The flag is raised as soon as the pay request is sent, so the first resume after that,
        // such as returning from WeChat, closes this screen.
        if (paySuccess) {
            ToastUtil.shortShow("支付完成")
            finish()
            //finish之后跳转页面
            ARouterCenter.goFieldRecordActivity(true)
        }
    }

    override fun paySuccess(date: FieldWxPayData) {
        wxAppId = date.appid
        // The API is created without an app id and then registered with the one from the payment
        // data.
        var wxapi = WXAPIFactory.createWXAPI(mContext, null)
        wxapi.registerApp(date.appid)

        val req = PayReq()
        req.appId = date.appid
        req.partnerId = date.partnerid
        req.prepayId = date.prepayid
        // The WeChat SDK expects this fixed package value for app payments.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = date.noncestr
        req.timeStamp = date.timestamp
        req.sign = date.sign

        //发起微信支付
        wxapi.sendReq(req)

        paySuccess = true
    }

    override fun setFaceInfo(facePersonName: String) {
        // Expects "name#id"; for example "A#12" shows "A" and sets fieldFaceId to 12. Input
        // without "#" throws.
        val split = facePersonName.split("#")
        fieldFaceId = split[1].toInt()
        tv_name.text = split[0]
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
