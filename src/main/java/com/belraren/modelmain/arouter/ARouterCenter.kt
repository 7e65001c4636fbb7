package com.belraren.modelmain.arouter

import android.app.Activity
import android.support.v4.app.ActivityOptionsCompat
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.belraren.modelmain.util.FunctionUtils
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.ToastUtil

/**
 * ARouter跳转路由中心
 */
object ARouterCenter {
    /**
     * 功能目的：跳转前的拦截再跳转
     */
    fun interceptActivity(
        mActivity: Activity,
        targetActivity: String
    ) {
        // NavCallback gets the result of this navigation. Without it, an interceptor's
        // interruption would show nothing to the user.
        ARouter.getInstance().build(targetActivity)
                .navigation(mActivity, object :NavCallback(){
                    // NavCallback requires onArrival to be overridden. Nothing extra is needed
                    // once the page opens.
                    override fun onArrival(postcard: Postcard) {

                    }
                    // An interceptor that stops this route leaves its Throwable in the postcard
                    // tag; the message names the reason. A null postcard or null tag falls
                    // through every branch, so only the log line runs.
                    override fun onInterrupt(postcard: Postcard?) {
                        LogUtil.e("拦截成功 "+postcard)
                        // The reason is compared by exact string equality. Any reason not listed
                        // here (including "未开放", which goWebActivity handles) is only logged.
                        var tag = (postcard?.tag as? Throwable)?.message ?: postcard?.tag
                        if (tag == "需要登录") {//未登录
                            // onInterrupt can come from ARouter's interceptor thread rather than
                            // the main thread, so dialogs are posted to the UI thread.
                            mActivity.runOnUiThread { FunctionUtils.showLoginDialog(mActivity) }
                        } else if (tag == "未认证") {//未认证
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog3(mActivity) }
                        } else if (tag == "认证中") {//认证中
                            // "认证中" and "认证驳回" deliberately share the same dialog,
                            // showCheckDialog. Only "未认证" uses showCheckDialog3.
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog(mActivity) }
                        } else if (tag == "认证驳回") {//认证驳回
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog(mActivity) }
                        }
                    }
                })

    }

    /**
     * 功能目的：跳转目标页面
     */
    fun goTargetActivity(
        mActivity: Activity,
        targetActivity: String,
        state: Int
    ) {
        // These are substring checks, and order matters. A value containing both "serviceName" and
        // "http" goes to the customer-service page, not the generic web page. Any other value
        // containing "http" anywhere is treated as a web link.
        if (targetActivity.contains("serviceName")) {
            goServiceWebActivity(mActivity,targetActivity)
        } else if (targetActivity.contains("http")) {//网页（外链）
            goWebActivity(mActivity,targetActivity, state)
        } else {//原生
            // Everything else is treated as an ARouter path, so it must be a registered route.
            interceptActivity(mActivity,targetActivity)
        }
    }

    /**
     * 功能目的：登录页
     */
    fun goLoginActivity() {
        // dialogMarge runs before navigation starts, not after the login page has opened.
        FunctionUtils.dialogMarge()
        // Calls to navigation() without a context pass no callback. If an interceptor stops one of
        // these routes, nothing is shown to the user.
        ARouter.getInstance().build("/login/login").navigation()
    }

    /**
     * 功能目的：主页面
     */
    fun goMainActivity() {
        ARouter.getInstance().build("/main/main").navigation()
    }

    /**
     * 功能目的：活动列表页
     */
    fun goActivityActivity() {
        ARouter.getInstance().build("/main/activity").navigation()
    }

    /**
     * 功能目的：商务列表页
     */
    fun goBusinessActivity() {
        ARouter.getInstance().build("/main/business").navigation()
    }

    /**
     * 功能目的：园区信息页
     */
    fun goParkMsgActivity() {
        ARouter.getInstance().build("/main/parkMsg").navigation()
    }

    /**
     * 功能目的：企业详情页
     */
    fun goCompanyDetailActivity(id: Long, url: String) {
        ARouter.getInstance().build("/main/companyDetail")
                .withLong("id", id)
                .withString("url", url)
                .navigation()
    }

    /**
     * 功能目的：搜索页
     */
    fun goSearchActivity() {
        ARouter.getInstance().build("/main/search").navigation()
    }

    /**
     * 功能目的：入驻指南页
     */
    fun goEnterGuideActivity() {
        ARouter.getInstance().build("/main/enterGuide").navigation()
    }

    /**
     * 功能目的：选择角色页
     */
    fun goTypeChooseActivity() {
        ARouter.getInstance().build("/login/typeChoose").navigation()
    }

    /**
     * 功能目的：完善信息页
     */
    fun goMsgPerfectActivity() {
        FunctionUtils.dialogMarge()
        ARouter.getInstance().build("/login/msg").navigation()
    }

    /**
     * 功能目的：选择企业页
     */
    fun goCompanyChooseActivity(mActivity: Activity, code: Int) {
        // Passing the Activity and request code opens the page for a result. The result is
        // delivered to mActivity's onActivityResult with this same code.
        ARouter.getInstance().build("/login/company").navigation(mActivity, code)
    }

    /**
     * 功能目的：修改信息成功页
     */
    fun goMsgSuccessActivity() {
        ARouter.getInstance().build("/login/success").navigation()
    }

    /**
     * 功能目的：园区通知页
     */
    fun goNoticeActivity() {
        ARouter.getInstance().build("/main/notice").navigation()
    }

    /**
     * 功能目的：园区新闻页
     */
    fun goNewsActivity() {
        ARouter.getInstance().build("/main/news").navigation()
    }

    /**
     * Unlike the no-argument overload, this one always puts "type". With the other overload the
     * receiving page sees no "type" extra and uses its own default.
     */
    fun goNewsActivity(type: Int) {
        ARouter.getInstance().build("/main/news")
            .withInt("type", type)
            .navigation()
    }

    /**
     * 功能目的：企业圈详情页
     */
    fun goCircleDetailActivity(id: Long) {
        ARouter.getInstance().build("/main/circleDetail")
            .withLong("id", id)
            .navigation()
    }

    /**
     * 功能目的：企业圈新增页
     */
    fun goCircleAddActivity() {
        // This route has no NavCallback. If it is interrupted, no login or verification dialog
        // appears, unlike interceptActivity.
        ARouter.getInstance().build("/needLogin/check/circleAdd").navigation()
    }

    /**
     * 功能目的：我的消息页
     */
    fun goMyMsgActivity() {
        ARouter.getInstance().build("/needLogin/myMsg").navigation()
    }

    /**
     * 功能目的：切换园区页
     */
    fun goParkChooseActivity(name: String) {
        ARouter.getInstance().build("/login/choosePark").withString("name", name).navigation()
    }

    /**
     * 功能目的：消息详情页
     */
    fun goMsgDetailActivity(id: Long, msg: String, time: String) {
        // This route's first segment is "/isLogin", not "/needLogin" like goMyMsgActivity. ARouter
        // takes the group from the first segment.
        ARouter.getInstance().build("/isLogin/myMsg")
            .withLong("id", id)
            .withString("msg", msg)
            .withString("time", time)
            .navigation()
    }

    /**
     * 功能目的：新闻详情页
     */
    fun goNewsDetailActivity(id: String, url: String) {
        ARouter.getInstance().build("/main/newsDetail")
            .withString("id", id)
            .withString("url", url)
            .navigation()
    }

    /**
     * 功能目的：活动详情页
     */
    fun goActivityDetailActivity(id: Long, url: String) {
        ARouter.getInstance().build("/main/activityDetail")
            .withLong("id", id)
            .withString("url", url)
            .navigation()
    }

    /**
     * 功能目的：活动详情页(带动画效果)
     */
    fun goActivityDetailActivityWithAnimation(mActivity:Activity,view:View,id: Long, url: String) {
        // The name "sharedView" must match the transitionName of the shared view in the target
        // layout, or no shared-element animation plays.
        var compat: ActivityOptionsCompat =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mActivity,
                android.support.v4.util.Pair<View,String>(view,"sharedView"))
        // Options only take effect when navigating from an Activity, which is why mActivity is
        // passed here and not to the no-context navigation().
        ARouter.getInstance().build("/main/activityDetail")
            .withLong("id", id)
            .withString("url", url)
            .withOptionsCompat(compat)
            .navigation(mActivity)
    }

    /**
     * 功能目的：商务详情页
     */
    fun goBusinessDetailActivity(id: Long, url: String) {
        ARouter.getInstance().build("/main/businessDetail")
            .withLong("id", id)
            .withString("url", url)
            .navigation()
    }

    /**
     * 功能目的：网页页(跳转外链网页)
     */
    fun goWebActivity(url: String) {
        // Defaults to state 0, and isShare is false by the default parameter.
        goWebActivity(url, 0)
    }

    /**
     * This overload always puts "isShare". The Activity overload below never does, so the target
     * falls back to its own default there.
     */
    fun goWebActivity(url: String, state: Int, isShare: Boolean = false) {
        ARouter.getInstance().build("/webView/webActivity")
            .withString("url", url)
            .withInt("state", state)
            .withBoolean("isShare", isShare)
            .navigation()
    }
    /**
     * Same interception handling as interceptActivity, plus "未开放", which shows a toast instead of
     * a dialog.
     */
    fun goWebActivity(mActivity: Activity,url: String, state: Int) {
        ARouter.getInstance().build("/webView/webActivity")
                .withString("url", url)
                .withInt("state", state)
                .navigation(mActivity,object :NavCallback(){
                    override fun onArrival(postcard: Postcard) {

                    }
                    override fun onInterrupt(postcard: Postcard?) {
                        LogUtil.e("拦截成功 "+postcard)
                        var tag = postcard?.tag
                        if (tag == "需要登录") {//未登录
                            mActivity.runOnUiThread { FunctionUtils.showLoginDialog(mActivity) }
                        } else if (tag == "未认证") {//未认证
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog3(mActivity) }
                        } else if (tag == "认证中") {//认证中
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog(mActivity) }
                        } else if (tag == "认证驳回") {//认证驳回
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog(mActivity) }
                        }else if (tag == "未开放") {//未开放
                            // Toasts also need the main thread, because the callback can arrive
                            // off it.
                            mActivity.runOnUiThread { ToastUtil.shortShow("敬请期待") }
                        }
                    }
                })
    }

    /**
     * 功能目的：在线客服WebView页面
     */
    fun goServiceWebActivity(mActivity: Activity,url: String) {
        // This route handles the same four tags as interceptActivity. A "未开放" tag here is only
        // logged.
        ARouter.getInstance().build("/webView/customService")
                .withString("url", url)
                .navigation(mActivity,object :NavCallback(){
                    override fun onArrival(postcard: Postcard) {

                    }
                    override fun onInterrupt(postcard: Postcard?) {
                        LogUtil.e("拦截成功 "+postcard)
                        var tag = postcard?.tag
                        if (tag == "需要登录") {//未登录
                            mActivity.runOnUiThread { FunctionUtils.showLoginDialog(mActivity) }
                        } else if (tag == "未认证") {//未认证
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog3(mActivity) }
                        } else if (tag == "认证中") {//认证中
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog(mActivity) }
                        } else if (tag == "认证驳回") {//认证驳回
                            mActivity.runOnUiThread { FunctionUtils.showCheckDialog(mActivity) }
                        }
                    }
                })
    }

    /**
     * 功能目的：访客审核页
     */
    fun goDoorCheckActivity() {
        ARouter.getInstance().build("/main/doorCheck").navigation()
    }

    /**
     * 功能目的：访客引导页
     */
    fun goDoorGuideActivity() {
        ARouter.getInstance().build("/main/doorGuide").navigation()
    }

    /**
     * 功能目的：录入人脸页
     */
    fun goFacePhotoActivity(isAdd: Boolean) {
        // isAdd is passed on unchanged through facePhoto, faceAck and faceEntryResult, so each
        // page in the face-entry flow knows whether this is a first entry or a change.
        ARouter.getInstance().build("/needLogin/facePhoto")
                .withBoolean("isAdd", isAdd)
                .navigation()
    }

    /**
     * 功能目的：录入人脸确认页
     */
    fun goFaceAckActivity(faceFilePath: String, isAdd: Boolean) {
        // The file path is passed as a string extra. The file must still exist when the target
        // page reads it.
        ARouter.getInstance().build("/needLogin/faceAck")
                .withString("path", faceFilePath)
                .withBoolean("isAdd", isAdd)
                .navigation()
    }

    /**
     * 功能目的：录入人脸结果页
     */
    fun goFaceEntryResultActivity(isAdd: Boolean, isSuccess: Boolean) {
        ARouter.getInstance().build("/needLogin/faceEntryResult")
                .withBoolean("isAdd", isAdd)
                .withBoolean("isSuccess", isSuccess)
                .navigation()
    }

    /**
     * 功能目的：场地详情页
     */
    fun goFieldDetailActivity(fieldId: Int) {
        ARouter.getInstance().build("/needLogin/fieldDetail")
                .withInt("fieldId", fieldId)
                .navigation()
    }

    /**
     * 功能目的：场地预约页
     */
    fun goFieldAckActivity(fieldId: Int) {
        ARouter.getInstance().build("/needLogin/fieldReserve")
                .withInt("fieldId", fieldId)
                .navigation()
    }

    /**
     * 功能目的：预约记录页
     */
    fun goFieldRecordActivity(isRecord: Boolean) {
        ARouter.getInstance().build("/needLogin/fieldOrder")
                .withBoolean("isRecord", isRecord)
                .navigation()
    }

    /**
     * 功能目的：场地预约确认页
     */
    fun goFieldReserveAckActivity(fieldId: Int, startTime: String, endTime: String) {
        // The times are passed as strings, in whatever format the caller already holds. No parsing
        // happens here.
        ARouter.getInstance().build("/needLogin/fieldReserveAck")
                .withInt("fieldId", fieldId)
                .withString("startTime", startTime)
                .withString("endTime", endTime)
                .navigation()
    }

    /**
     * 功能目的：场地人脸录入
     */
    fun goFieldFaceActivity(fieldFaceId: Int) {
        ARouter.getInstance().build("/needLogin/fieldFace")
                .withInt("fieldFaceId", fieldFaceId)
                .navigation()
    }

    /**
     * 功能目的：访客预约（园区大厅）详情页
     */
    fun goVisitorReviewDetailActivity(reviewId: Int) {
        ARouter.getInstance().build("/needLogin/visitorReviewDetail")
                .withInt("reviewId", reviewId)
                .navigation()
    }

    /**
     * 功能目的：访客预约详情页 查看人脸
     */
    fun goVisitorLookFaceActivity(photoServiceUrl: String) {
        ARouter.getInstance().build("/needLogin/visitorLookFace")
                .withString("photoServiceUrl", photoServiceUrl)
                .navigation()
    }

    /**
     * 功能目的：访客管理（待审核）详情页
     */
    fun goManageVisitorCheckDetailActivity(visitorReviewId: Int) {
        ARouter.getInstance().build("/needLogin/manageVisitorCheckDetail")
                .withInt("visitorReviewId", visitorReviewId)
                .navigation()
    }

    /**
     * 功能目的：访客管理（通行情况）详情页
     */
    fun goManageVisitorManageDetailActivity(visitorId: Int, isCompany: Boolean = false) {
        ARouter.getInstance().build("/needLogin/manageVisitorSystemDetail")
                .withInt("visitorId", visitorId)
                .withBoolean("isCompany", isCompany)
                .navigation()
    }

    /**
     * 功能目的：访客添加修改预约
     */
    fun updateVisitorReview(visitorReviewFaceId: Int,
                            visitorReviewStartTime: String,
                            visitorReviewEndTime: String,
                            visitorReviewVisitType: Int,
                            visitorReviewCompanyId: Int,
                            visitorReviewId: Int,
                            visitorReviewCreateTime: String,
                            visitorReviewName: String,
                            visitorReviewContract: String,
                            visitorReviewIdcard: String,
                            visitorReviewRemark: String,
                            startTime: Long,
                            endTime: Long,
                            companyName: String,
                            visitorReviewNum: Int,
                            visitorReviewIsPark: Int,
                            photoServiceUrl: String) {
        // "isUpdate" is always true on this path. Every key must match a field name in the
        // receiving page, or that value is silently dropped.
        ARouter.getInstance().build("/needLogin/addVisitorReview")
                .withBoolean("isUpdate", true)//是否是修改预约
                .withInt("visitorReviewFaceId", visitorReviewFaceId)
                .withString("visitorReviewStartTime", visitorReviewStartTime)
                .withString("visitorReviewEndTime", visitorReviewEndTime)
                .withInt("visitorReviewVisitType", visitorReviewVisitType)
                .withInt("visitorReviewCompanyId", visitorReviewCompanyId)
                .withInt("visitorReviewId", visitorReviewId)
                .withString("visitorReviewCreateTime", visitorReviewCreateTime)
                .withString("visitorReviewName", visitorReviewName)
                .withString("visitorReviewContract", visitorReviewContract)
                .withString("visitorReviewIdcard", visitorReviewIdcard)
                .withString("visitorReviewRemark", visitorReviewRemark)
                .withLong("startTime", startTime)
                .withLong("endTime", endTime)
                .withString("companyName", companyName)
                .withInt("visitorReviewNum", visitorReviewNum)
                .withInt("visitorReviewIsPark", visitorReviewIsPark)
                .withString("photoServiceUrl", photoServiceUrl)
                .navigation()
    }

    /**
     * 功能目的：访客管理添加预约
     */
    fun goAddManageVisitorActivity(isPark: Int) {
        // isPark is an Int flag, not a Boolean, and is passed on unchanged.
        ARouter.getInstance().build("/needLogin/addManageVisitorReview")
                .withInt("isPark", isPark)
                .navigation()
    }

    /**
     * 功能目的：仪器详情页
     */
    fun goInstrumentDetailActivity(instrumentType: Int, instrumentId: Int) {
        ARouter.getInstance().build("/needLogin/instrumentDetail")
                .withInt("instrumentType", instrumentType)
                .withInt("instrumentId", instrumentId)
                .navigation()
    }

    /**
     * 功能目的：订单详情页 已完成
     */
    fun goOrderHandleDetail1Activity(odId: Int) {
        ARouter.getInstance().build("/needLogin/orderHandleDetail1")
                .withInt("odId", odId)
                .navigation()
    }

    /**
     * 功能目的：订单详情页 待处理
     */
    fun goOrderHandleDetail0Activity(opId: Int) {
        ARouter.getInstance().build("/needLogin/orderHandleDetail0")
                .withInt("opId", opId)
                .navigation()
    }

    /**
     * 功能目的：待处理订单的选择处理结果
     */
    fun goOrderHandleResultActivity(departmentAdmin: Int, odId: Int) {
        // departmentAdmin is an Int and is forwarded as-is together with the order id.
        ARouter.getInstance().build("/needLogin/orderHandleResult")
                .withInt("departmentAdmin", departmentAdmin)
                .withInt("odId", odId)
                .navigation()
    }

    /**
     * 功能目的：分派订单页
     */
    fun goOrderAssignActivity(odId: Int, odDepartmentId: Int) {
        // Both the order id and its current department id are sent. The receiving page gets no
        // other order data.
        ARouter.getInstance().build("/needLogin/orderAssign")
                .withInt("odId", odId)
                .withInt("odDepartmentId", odDepartmentId)
                .navigation()
    }

    /**
     * 功能目的：服务订单详情页
     */
    fun goOrderServiceDetailActivity(osId: Int) {
        ARouter.getInstance().build("/needLogin/orderServiceDetail")
                .withInt("osId", osId)
                .navigation()
    }

    /**
     * 功能目的：服务订单评价页
     */
    fun goOrderServiceCommentActivity(commentServiceOrderId: Int) {
        ARouter.getInstance().build("/needLogin/orderServiceComment")
                .withInt("commentServiceOrderId", commentServiceOrderId)
                .navigation()
    }

    /**
     * 功能目的：新增服务（服务订单）页
     */
    fun goAddOrderServiceActivity(orderTypeName: String, osTypeId: Int) {
        ARouter.getInstance().build("/needLogin/addOrderService")
                .withString("orderTypeName", orderTypeName)
                .withInt("osTypeId", osTypeId)
                .navigation()
    }

    /**
     * 功能目的：区域服务详情页
     */
    fun goServiceDestDetailActivity(osId: Int) {
        ARouter.getInstance().build("/needLogin/serviceDestDetail")
                .withInt("osId", osId)
                .navigation()
    }

    /**
     * 功能目的：区域服务处理结果页
     */
    fun goServiceDestResultActivity(osId: Int) {
        ARouter.getInstance().build("/needLogin/serviceDestResult")
                .withInt("osId", osId)
                .navigation()
    }

    /**
     * 功能目的：区域服务分给部门页
     */
    fun goServiceDestDepartmentActivity(osId: Int) {
        ARouter.getInstance().build("/needLogin/serviceDestDepartment")
                .withInt("osId", osId)
                .navigation()
    }

    /**
     * 功能目的：新增企业服务（部门订单）页
     */
    fun goAddCompanyServiceActivity(orderTypeId: Int) {
        ARouter.getInstance().build("/needLogin/addCompanyService")
                .withInt("orderTypeId", orderTypeId)
                .navigation()
    }

    /**
     * 功能目的：部门订单详情
     */
    fun goCompanyServiceDetailActivity(odId: Int) {
        ARouter.getInstance().build("/needLogin/companyServiceDetail")
                .withInt("odId", odId)
                .navigation()
    }

    /**
     * 功能目的：部门订单评价
     */
    fun goCompanyServiceCommentActivity(commentDepartmentOrderId: Int) {
        ARouter.getInstance().build("/needLogin/companyServiceComment")
                .withInt("commentDepartmentOrderId", commentDepartmentOrderId)
                .navigation()
    }
}
