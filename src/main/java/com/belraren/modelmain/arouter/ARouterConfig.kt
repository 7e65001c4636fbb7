/*
 * Holds the route path strings that screens are registered under and navigated to through ARouter.
 * Each path has two segments, and the first one (main, login, webView, isLogin or needLogin) is
 * the route group. LoginInterceptor reads these strings at navigation time: any path containing
 * "check/", and any path in the webView group, is checked against the user's confirm state before
 * the route goes on. The exact spelling of a path therefore decides whether it is gated.
 */
package com.belraren.modelmain.arouter

/**
 * All members are const, so they can be used as annotation arguments and are inlined where they
 * are referenced; a changed path takes effect at those places only after recompiling.
 */
object ARouterConfig {
    const val UseIInterceptor = true//是否使用拦截器
    /**
     * No path in the main group contains "check/" or sits in the webView group, so
     * LoginInterceptor lets all of them continue whatever the confirm state is.
     */
    const val MAIN_MAIN = "/main/main"//主页面
    const val MAIN_NEWS = "/main/news"//咨询界面
    const val MAIN_NEWS_DETAIL = "/main/newsDetail"//咨询详情页
    const val MAIN_BUSINESS = "/main/business"//招商界面
    const val MAIN_BUSINESS_DETAIL = "/main/businessDetail"//招商详情页
    const val MAIN_ACTIVITY = "/main/activity"//活动界面
    const val MAIN_ACTIVITY_DETAIL = "/main/activityDetail"//活动详情
    const val MAIN_NOTICE = "/main/notice"//公告
    const val MAIN_CIRCLE_DETAIL = "/main/circleDetail"//公用活动详情页
    const val MAIN_COMPANY_DETAIL = "/main/companyDetail"//公司信息
    const val MAIN_DOOR_GUIDE = "/main/doorGuide"//开门指南
    const val MAIN_ENTER_GUIDE = "/main/enterGuide"//企业入驻指南
    const val MAIN_PARK_SHOW = "/main/parkShow"//园区展示
    const val MAIN_PARK_MSG = "/main/parkMsg"//园区信息
    const val MAIN_SEARCH = "/main/search"//搜索
    /**
     * The interceptor's match is case-sensitive and needs the slash, so "doorCheck" does not
     * trigger the confirm-state gate.
     */
    const val MAIN_DOOR_CHECK = "/main/doorCheck"
    /**
     * No login-group path contains "check/", so LoginInterceptor never gates these routes.
     */
    const val LOGIN_CHOOSE_PARK = "/login/choosePark"//选择园区
    const val LOGIN_TYPE = "/login/typeChoose"//类型选择界面
    const val LOGIN_LOGIN = "/login/login"//登录
    const val LOGIN_MSG = "/login/msg"//信息填写界面
    const val LOGIN_COMPANY = "/login/company"//单位选择界面
    const val LOGIN_SUCCESS = "/login/success"//登录成功界面
    /**
     * Every path in the webView group makes LoginInterceptor read the "url" string extra. The
     * confirm-state gate applies only when that url contains roomReservation, trafficRecord or
     * progressOfPropertyServices.
     */
    const val WEB_ACTIVITY = "/webView/webActivity"//web界面
    const val WEB_SERVICE = "/webView/customService"//客服、合作伙伴
    const val WEB_TEC_ADD = "/webView/myMsg"//加盟
    /*
    * 路径中含 "check/" 的页面需要认证
    * */
    const val NEED_TICKET = "/needLogin/ticket"//单据详情
    /**
     * This path sits in the isLogin group, not needLogin, even though it has the NEED_ prefix. It
     * shares the last segment myMsg with NEED_MY_MSG and WEB_TEC_ADD, but its different first
     * segment makes it a separate path.
     */
    const val NEED_MSG_DETAIL = "/isLogin/myMsg"//消息详情
    /**
     * The needLogin segment by itself triggers nothing in LoginInterceptor; only a check/ segment
     * or the webView group does.
     */
    const val NEED_MY_MSG = "/needLogin/myMsg"//我的消息
    const val NEED_SETTING = "/needLogin/setting"//设置
    /**
     * Only NEED_PERSON, NEED_CIRCLE_ADD and NEED_FACE_ENTRY contain "check/". They are the only
     * paths here that are stopped unless the confirm state is 3.
     */
    const val NEED_PERSON = "/needLogin/check/personMsg"
    const val NEED_CIRCLE_ADD = "/needLogin/check/circleAdd"//发动态
    const val NEED_FACE_ENTRY = "/needLogin/check/faceEntry"//人脸录入
    const val NEED_FACE_ACK = "/needLogin/faceAck"//人脸识别
    const val NEED_FACE_PHOTO = "/needLogin/facePhoto"//拍摄照片界面
    const val NEED_COLLECT = "/needLogin/collect"//我的收藏界面
    const val NEED_INSTRUMENT = "/needLogin/instrument"//工单 仪器 界面
    const val NEED_INSTRUMENT_DETAIL = "/needLogin/instrumentDetail"//工单 仪器 详情
    const val NEED_ORDER_HANDLE_0 = "/needLogin/orderHandle0"// 处理列表
    const val NEED_ORDER_HANDLE_1 = "/needLogin/orderHandle1"//服务单处理列表
    const val NEED_ORDER_HANDLE_DETAIL_0 = "/needLogin/orderHandleDetail0"//已接收详情
    const val NEED_ORDER_HANDLE_DETAIL_1 = "/needLogin/orderHandleDetail1"//服务单待处理
    const val NEED_ORDER_ASSIGN = "/needLogin/orderAssign"//指派人
    const val NEED_ORDER_HANDLE_RESULT = "/needLogin/orderHandleResult"//处理结果
    const val NEED_SIGN = "/needLogin/sign"//签到
    const val NEED_SERVICE_DEST = "/needLogin/serviceDest"//目的地列表、管理
    const val NEED_SERVICE_DEST_DEPARTMENT = "/needLogin/serviceDestDepartment"//部门管理
    const val NEED_SERVICE_DEST_DETAIL = "/needLogin/serviceDestDetail"//详情
    const val NEED_SERVICE_DEST_RESULT = "/needLogin/serviceDestResult"//结果填写
    const val NEED_SHARE = "/needLogin/share"//分享添加随行人员
    const val NEED_SERVICE_PHONE = "/needLogin/servicePhone"//制定服务单联系人
    const val NEED_COMPANY_USER_PHONE = "/needLogin/companyUserPhone"//制定联系单联系人
    /**
     * This path differs from NEED_FACE_ENTRY only by lacking the check/ segment, so it is not
     * gated; putting it under check/ would add the gate.
     */
    const val NEED_VISITOR_FACE_ENTRY = "/needLogin/faceEntry"//访客人脸录入
    const val NEED_VISITOR_FACE_ACK = "/needLogin/visitorFaceAck"//访客人脸识别
    const val NEED_VISITOR_FACE_PHOTO = "/needLogin/visitorFacePhoto"//访客照片
    const val NEED_VISITOR_FACE_MSG = "/needLogin/visitorFaceMsg"//访客信息
    const val NEED_VISITOR_COMPANY_CHOOSE = "/needLogin/visitorCompanyChoose"//单位选择
    const val NEED_VISITOR_LOOK_FACE = "/needLogin/visitorLookFace"//访客人脸查看
    const val NEED_MY_VISITOR = "/needLogin/myVisitor"//我的访客
    const val NEED_MANAGE_VISITOR_COMPANY = "/needLogin/manageVisitorCompany"// 管理单位
    /**
     * "Check" here is capitalised and has no slash after it, so this route is not gated either.
     */
    const val NEED_MANAGE_VISITOR_CHECK_DETAIL = "/needLogin/manageVisitorCheckDetail"//待审核详情
    const val NEED_MANAGE_VISITOR_SYSTEM = "/needLogin/manageVisitorSystem"// 外系统访客预约
    const val NEED_MANAGE_VISITOR_SYSTEM_DETAIL = "/needLogin/manageVisitorSystemDetail"// 外系统访客详情
    const val NEED_PRO_FEEDBACK = "/needLogin/proFeedback"//意见反馈
    const val NEED_VISITOR_REVIEW_DETAIL = "/needLogin/visitorReviewDetail"//访客评价详情
    const val NEED_FEEDBACK_ADD = "/needLogin/feedbackAdd"//投诉建议
    const val NEED_ADD_VISITOR_REVIEW = "/needLogin/addVisitorReview"//添加访客评价
    const val NEED_ADD_MANAGE_VISITOR_REVIEW = "/needLogin/addManageVisitorReview"//添加手动访客邀约评价
    const val NEED_FACE_ENTRY_RESULT = "/needLogin/faceEntryResult"//录入结果
    const val NEED_COMPANY_SERVICE_CENTER = "/needLogin/companyServiceCenter"//企业服务中心
    const val NEED_PROPERTY_SERVICE_CENTER = "/needLogin/propertyServiceCenter"//物业服务中心
    const val NEED_COMPANY_SERVICE_DETAIL = "/needLogin/companyServiceDetail"
    const val NEED_COMPANY_SERVICE_TYPE = "/needLogin/companyServiceType"
    const val NEED_ADD_COMPANY_SERVICE = "/needLogin/addCompanyService"
    const val NEED_COMPANY_SERVICE_COMMENT = "/needLogin/companyServiceComment"
    const val NEED_ORDER_SERVICE_DETAIL = "/needLogin/orderServiceDetail"
    const val NEED_ORDER_SERVICE_TYPE = "/needLogin/orderServiceType"
    const val NEED_ORDER_SERVICE_COMMENT = "/needLogin/orderServiceComment"
    const val NEED_ADD_ORDER_SERVICE = "/needLogin/addOrderService"
    const val NEED_FIELD_RESERVE = "/needLogin/fieldReserve"
    const val NEED_FIELD_DETAIL = "/needLogin/fieldDetail"
    const val NEED_FIELD_RESERVE_ACK = "/needLogin/fieldReserveAck"
    const val NEED_FIELD_ORDER = "/needLogin/fieldOrder"
    const val NEED_FIELD_FACE = "/needLogin/fieldFace"
    const val NEED_FIELD_FACE_ADD = "/needLogin/fieldFaceAdd"//录入人脸信息
    const val NEED_ASSESS_DAILY_RECORD = "/needLogin/assessDailyRecord"//评估日报
    const val NEED_ASSESS_SELECT_COMPANY = "/needLogin/assessSelectCompany"//选择评估单位
    /**
     * When adding a path, include check/ to require a confirm state of 3; without it the route
     * passes LoginInterceptor unchecked.
     */
    const val NEED_ADD_ASSESS_RECORD = "/needLogin/addAssessRecord"//添加评估记录
}
