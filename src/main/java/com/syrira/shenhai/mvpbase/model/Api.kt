/*
 * Declares the Retrofit service whose methods become HTTP requests to the park backend. It covers
 * login and channels, home page and search, notices and messages, news and activities, company
 * services and work orders, field bookings and faces, visitors, collections, circle posts and
 * assessment records. Each method returns a Flowable of an HttpResponse envelope around a bean
 * type, so no request is sent until something subscribes. Fixed paths resolve against the Retrofit
 * base URL, three methods carry absolute addresses, and the rest take a caller-built address
 * through @Url.
 */
package com.syrira.shenhai.mvpbase.model

import com.syrira.shenhai.mvpbase.model.bean.AboutParkData
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect
import com.syrira.shenhai.mvpbase.model.bean.ActivityData
import com.syrira.shenhai.mvpbase.model.bean.AppUpdate
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData
import com.syrira.shenhai.mvpbase.model.bean.BusinessData
import com.syrira.shenhai.mvpbase.model.bean.ChannelData
import com.syrira.shenhai.mvpbase.model.bean.ChannelOutData
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData
import com.syrira.shenhai.mvpbase.model.bean.CircleListData
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.bean.CollectCount
import com.syrira.shenhai.mvpbase.model.bean.CommentBean
import com.syrira.shenhai.mvpbase.model.bean.CommentData
import com.syrira.shenhai.mvpbase.model.bean.CompanyData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceCenterData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceDetailData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeData
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeDetail
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowData
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData
import com.syrira.shenhai.mvpbase.model.bean.ContactPhoneData
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonData
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldData
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldWxPayData
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData
import com.syrira.shenhai.mvpbase.model.bean.InstrumentDetail
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckDetailData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCompanyData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemDetailData
import com.syrira.shenhai.mvpbase.model.bean.MyCollect
import com.syrira.shenhai.mvpbase.model.bean.MyFaceDetail
import com.syrira.shenhai.mvpbase.model.bean.MyFieldData
import com.syrira.shenhai.mvpbase.model.bean.MyMsgData
import com.syrira.shenhai.mvpbase.model.bean.MySign
import com.syrira.shenhai.mvpbase.model.bean.MyVisitorData
import com.syrira.shenhai.mvpbase.model.bean.NoticeData
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle0Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandle1Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail0Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandleDetail1Data
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceDetailData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceTypeData
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.OrderTypeName
import com.syrira.shenhai.mvpbase.model.bean.OssConfig
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult
import com.syrira.shenhai.mvpbase.model.bean.ServiceData
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestDetailData
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.bean.UserDetail
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData
import com.syrira.shenhai.mvpbase.model.bean.VisitorEditData
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData
import com.syrira.shenhai.mvpbase.model.bean.ZanBean
import com.syrira.shenhai.mvpbase.model.http.HttpResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.Url

interface Api {

    @POST("api/user/login")
    fun login(
        @Query("phone") phone: String, @Query("phoneCode") phoneCode: String,
        @Query("deviceId") deviceId: String
    ): Flowable<HttpResponse<LoginData>>

    @POST
    fun sendCode(
        @Url channelMediaFrontUrl: String, @Query("phone") phone: String,
        @Query("channelId") channelId: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * 版本更新
     */
    @GET("api/user/getVersion")
    fun appUpdate(
        @Query("channelId") phone: String, @Query("appFlag") phoneCode: String,
        @Query("version") version: String
    ): Flowable<HttpResponse<AppUpdate>>

    /**
     * ⾸⻚
     */
    @GET("api/homePage/homePage")
    fun getIndexData(): Flowable<HttpResponse<IndexData>>

    /**
     * A paged search: pageIndex and pageSize pick the slice. Retrofit URL-encodes str, so spaces
     * and non-ASCII search text can be passed as typed.
     */
    @GET("api/homePage/homePageSearch")
    fun getSearchList(
        @Query("str") str: String, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<SearchData>>

    /**
     * Sends type, contentId and srId exactly as given. What each type value selects is decided by
     * the server, not by anything here.
     */
    @GET("api/homePage/checkSearchDetail")
    fun checkSearch(
        @Query("type") type: Int, @Query("contentId") contentId: Long,
        @Query("srId") srId: Long
    ): Flowable<HttpResponse<SearchResult>>

    /**
     * A GET that removes the record keyed by srId. The payload is declared as Any, so no bean
     * shape is enforced on the reply.
     */
    @GET("api/homePage/delSearchRecord")
    fun deleteSearchHistory(@Query("srId") srId: Long): Flowable<HttpResponse<Any>>

    /**
     * Four query values on an empty-bodied POST. The Int and Long arguments are written as decimal
     * text.
     */
    @POST("api/homePage/addSearchRecord")
    fun addSearchHistory(
        @Query("searchRecordName") searchRecordName: String,
        @Query("searchRecordType") searchRecordType: Int,
        @Query("searchRecordContentId") searchRecordContentId: Long,
        @Query("searchRecordId") searchRecordId: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * Takes no arguments. The IndexNews payload is all the caller gets back.
     */
    @GET("api/homePage/unreadMessage")
    fun getIndexNews(): Flowable<HttpResponse<IndexNews>>

    /**
     * 公⽰
     */
    @GET("api/parkNotice/getparkNoticeList")
    fun getNoticeList(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int)
            : Flowable<HttpResponse<NoticeData>>

    /**
     * 联系⽅式
     */
    @GET("api/contactInformation/contactList")
    fun getContactList(
        @Query("pageIndex") pageIndex: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<ContactPhoneData>>

    /**
     * 服务事项
     */
    @GET("api/service/appServiceList")
    fun getService(): Flowable<HttpResponse<ServiceData>>

    /**
     * 我的
     */
    @GET("api/myData/myDataDetail")
    fun myMsgDetail(): Flowable<HttpResponse<UserDetail>>

    /**
     * 信息中⼼
     */
    @GET("api/myMessage/messageList")
    fun getMyMsgList(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int)
            : Flowable<HttpResponse<MyMsgData>>

    /**
     * Looks up one message by its Long messageId. The reply is left untyped as Any.
     */
    @GET("api/myMessage/messageDetail")
    fun getMyMsgDetail(@Query("messageId") messageId: Long): Flowable<HttpResponse<Any>>

    /**
     * Uses the same messageId key as getMyMsgDetail, but on its own path.
     */
    @GET("api/myMessage/deleteMessage")
    fun deleteMyMsg(@Query("messageId") messageId: Long): Flowable<HttpResponse<Any>>

    /**
     * Has no parameters at all, so nothing in the request names a particular message.
     */
    @GET("api/myMessage/clearMessageList")
    fun cleanMyMsgList(): Flowable<HttpResponse<Any>>

    /**
     * 个⼈信息
     */
    @GET("api/myData/getUserDetail")
    fun getUseInfo(): Flowable<HttpResponse<UseInfoBean>>

    /**
     * 报事报修
     */
    @GET
    fun getServeList(
        @Url companyUrl: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<ServicePhoneData>>

    /**
     * 公共设备
     */
    @GET
    fun getInstrumentList(
        @Url mortarUrl: String,
        @Query("instrumentType") instrumentType: Int,
        @Query("instrumentNo") instrumentNo: Any,
        @Query("pageIndex") pageIndex: Int,
        @Query("instrumentCompanyId") instrumentCompanyId: Int,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<InstrumentData>>

    /**
     * 商事政策
     */
    @GET("api/BusiPolicy/getBusinessPolicyList")
    fun getBusinessList(
        @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<BusinessData>>

    /**
     * Looks up a policy by a Long id. It returns the same InfoCollection payload type as
     * infoPublishDetail.
     */
    @GET("api/BusiPolicy/getBusiPolicyDetail")
    fun getBusinessDetail(@Query("id") id: Long): Flowable<HttpResponse<InfoCollection>>

    /**
     * 园区资讯
     */
    @GET("api/infoClassify/infoClassifyList")
    fun getParkInfoClassify(): Flowable<HttpResponse<ParkInfoClassify>>

    /**
     * No paging arguments here. It shares the InfoNewsData payload type with the paged
     * getParkInfoList.
     */
    @GET("api/infoPublish/infoPublishRecomList")
    fun getCommendParkInfoList(): Flowable<HttpResponse<InfoNewsData>>

    /**
     * infoClassifyId is a String here, while most other ids in this interface are numeric, so the
     * caller passes its text form.
     */
    @GET("api/infoPublish/infoPublishListByPage")
    fun getParkInfoList(
        @Query("infoClassifyId") infoClassifyId: String, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<InfoNewsData>>

    /**
     * The id is passed as a String and sent under the key infoPublishId. The detail arrives as
     * InfoCollection.
     */
    @GET("api/infoPublish/infoPublishDetail")
    fun infoPublishDetail(
        @Query("infoPublishId") infoPublishId: String
    ): Flowable<HttpResponse<InfoCollection>>

    /**
     * A GET carrying one String id. The reply payload is untyped.
     */
    @GET("api/infoPublish/infoPublishCollect")
    fun infoPublishCollect(
        @Query("infoPublishId") infoPublishId: String
    ): Flowable<HttpResponse<Any>>

    /**
     * 园区活动
     */
    @GET("api/parkActivity/parkActivityList")
    fun getActivityList(
        @Query("state") state: Int, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<ActivityData>>

    /**
     * The Kotlin parameter is named infoPublishId, but the value goes out under the query key
     * parkActivityId.
     */
    @GET("api/parkActivity/parkActivityDetail")
    fun parkActivityDetail(
        @Query("parkActivityId") infoPublishId: Long
    ): Flowable<HttpResponse<ActivityCollect>>

    /**
     * One Long parkActivityId on a GET. The reply payload is untyped.
     */
    @GET("api/parkActivity/parkActivityApply")
    fun parkActivityApply(
        @Query("parkActivityId") parkActivityId: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * Sends no parameters. The reply payload is untyped.
     */
    @GET("api/myData/cancelCheck")
    fun cancelCheck(): Flowable<HttpResponse<Any>>

    /**
     * 关于园区
     */
    @GET("api/parkIntrod/getParkIntrodPic")
    fun aboutPark(): Flowable<HttpResponse<AboutParkData>>

    /**
     * 进驻指引
     */
    @GET("api/guide/guideList")
    fun getEnterGuideList(): Flowable<HttpResponse<EnterGuideData>>

    /**
     * Ten query values ride on one POST URL. odJson is text inside the query string, so Retrofit
     * percent-encodes it; for example, an opening brace becomes %7B. Long JSON therefore lengthens
     * the URL directly.
     */
    @POST
    fun addCompanyService(
        @Url companyUrl: String, @Query("odTypeId") odTypeId: Int,
        @Query("odUserPhone") odUserPhone: String, @Query("odUserName") odUserName: String,
        @Query("odUserId") odUserId: Int, @Query("odCompanyId") odCompanyId: Int,
        @Query("odCompanyName") odCompanyName: String, @Query("odDescription") odDescription: String,
        @Query("odJson") odJson: String, @Query("time") time: Long
    ): Flowable<HttpResponse<Any>>

    @GET
    fun getCompanyServiceList(
        @Url companyUrl: String, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<CompanyServiceCenterData>>

    /**
     * Sends only pageIndex, with no pageSize, so the page length is whatever the server uses.
     */
    @GET
    fun getFeekbackList(
        @Url companyUrl: String, @Query("pageIndex") pageIndex: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<ProFeedbackData>>

    /**
     * The envelope wraps a bare List rather than a paged wrapper bean.
     */
    @GET
    fun getCompanyServiceTypeList(
        @Url companyUrl: String, @Query("time") time: Long
    ): Flowable<HttpResponse<List<CompanyServiceTypeData>>>

    /**
     * Fetches one company service record by its Int odId.
     */
    @GET
    fun getCompanyServiceDetail(
        @Url companyUrl: String, @Query("odId") odId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<CompanyServiceDetailData>>

    /**
     * Apart from the address, only time is sent, so no query value names a user.
     */
    @GET
    fun getCompanyUserDetail(
        @Url companyUrl: String, @Query("time") time: Long
    ): Flowable<HttpResponse<CompanyServiceUserDetail>>

    /**
     * Takes a single orderTypeId plus the trailing time value.
     */
    @GET
    fun getCompanyTypeDetail(
        @Url companyUrl: String, @Query("orderTypeId") orderTypeId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<CompanyServiceTypeDetail>>

    /**
     * Sends both the order key odId and odDepartmentId. The reply is a List of
     * DepartmentPersonData.
     */
    @GET
    fun getDepartmentPerson(
        @Url mortarUrl: String, @Query("odId") odId: Int,
        @Query("odDepartmentId") odDepartmentId: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<List<DepartmentPersonData>>>

    /**
     * The RequestBody is sent as is, with its own media type and no converter involved. The caller
     * therefore builds the body bytes and content type before calling.
     */
    @POST
    fun addRecore(@Url mortarUrl: String, @Body json: RequestBody): Flowable<HttpResponse<Any>>

    /**
     * channelId, userId and the photo string all go in the query string, so the photo value's
     * length adds directly to the URL.
     */
    @POST
    fun addFace(
        @Url mortarUrl: String, @Query("channelId") channelId: Long,
        @Query("userId") userId: Int, @Query("photo") photo: String
    ): Flowable<HttpResponse<Any>>

    /**
     * Uses the same channelId and userId keys as addFace, on a GET.
     */
    @GET
    fun myFaceDetail(
        @Url mortarUrl: String, @Query("channelId") channelId: Long,
        @Query("userId") userId: Int
    ): Flowable<HttpResponse<MyFaceDetail>>

    /**
     * Start and end go out as plain strings under appStartTime and appEndTime. Nothing here checks
     * their format or order.
     */
    @POST
    fun addAppointment(
        @Url mortarUrl: String, @Query("appMrId") appMrId: Int,
        @Query("appStartTime") startTime: String, @Query("appEndTime") endTime: String,
        @Query("time") time: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * Same keys as addAppointment, plus type and appFieldFaceId, but without time. Unlike
     * addAppointment, its payload is typed as FieldWxPayData.
     */
    @POST
    fun addAppointmentOfZH(
        @Url mortarUrl: String, @Query("appMrId") appMrId: Int,
        @Query("appStartTime") startTime: String, @Query("appEndTime") endTime: String,
        @Query("type") type: String, @Query("appFieldFaceId") appFieldFaceId: Int
    ): Flowable<HttpResponse<FieldWxPayData>>

    /**
     * checkState is a String, so the caller passes the exact text the server expects.
     */
    @GET
    fun getAppointmentList(
        @Url mortarUrl: String, @Query("pageIndex") pageIndex: Int,
        @Query("checkState") checkState: String, @Query("time") time: Long
    ): Flowable<HttpResponse<MyFieldData>>

    /**
     * Fetches one field by its Int fieldId.
     */
    @GET
    fun getFieldDetail(
        @Url mortarUrl: String, @Query("fieldId") fieldId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<FieldDetailData>>

    /**
     * A paged list with a name filter passed as a String.
     */
    @GET
    fun getFieldList(
        @Url mortarUrl: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("name") name: String,
        @Query("time") time: Long
    ): Flowable<HttpResponse<FieldData>>

    /**
     * date and time are separate keys. date is free text; time is the Long trailing value sent as
     * elsewhere.
     */
    @GET
    fun fieldDetailWithTime(
        @Url mortarUrl: String, @Query("fieldId") fieldId: Int,
        @Query("date") date: String, @Query("time") time: Long
    ): Flowable<HttpResponse<FieldAckData>>

    /**
     * The "1" order variants (getLeaderList, this call, complete1Order) use od keys. Here that is
     * odId, and the payload is OrderHandleDetail1Data.
     */
    @GET
    fun getOrderDetail(
        @Url mortarUrl: String, @Query("odId") odId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<OrderHandleDetail1Data>>

    /**
     * The "0" order variants (getOrderPersonList, this call, complete0Order) use op keys. Here
     * that is opId, and the payload is OrderHandleDetail0Data.
     */
    @GET
    fun getOrderPersonDetail(
        @Url mortarUrl: String, @Query("opId") opId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<OrderHandleDetail0Data>>

    /**
     * Fetches one service record by its Int osId.
     */
    @GET
    fun getServiceDestDetail(
        @Url mortarUrl: String, @Query("osId") osId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<ServiceDestDetailData>>

    /**
     * typeId and status are typed Any, so Retrofit writes their toString form. An Int 3 and a
     * String "3" both produce typeId=3.
     */
    @GET
    fun getServiceDestList(
        @Url mortarUrl: String, @Query("typeId") typeId: Any,
        @Query("status") status: Any, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<ServiceDestData>>

    /**
     * The reply is a List of FieldFaceData inside the envelope.
     */
    @GET
    fun fieldFaceList(
        @Url mortarUrl: String, @Query("time") time: Long
    ): Flowable<HttpResponse<List<FieldFaceData>>>

    /**
     * fieldFaceIsDefault is an Int and is sent as its number, alongside the name and the photo
     * string.
     */
    @POST
    fun addFieldFace(
        @Url mortarUrl: String, @Query("fieldFaceName") fieldFaceName: String,
        @Query("fieldFacePhoto") fieldFacePhoto: String,
        @Query("fieldFaceIsDefault") fieldFaceIsDefault: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * Deletes one entry keyed by fieldFaceId.
     */
    @POST
    fun deleteFieldFace(
        @Url mortarUrl: String, @Query("fieldFaceId") fieldFaceId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * Carries fieldFaceId and a new fieldFaceIsDefault number.
     */
    @POST
    fun setDefaultFieldFace(
        @Url mortarUrl: String, @Query("fieldFaceId") fieldFaceId: Int,
        @Query("fieldFaceIsDefault") fieldFaceIsDefault: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<Any>>

    /**
     * Looks up one instrument record by its Int instrumentId.
     */
    @GET
    fun getRecoreDetail(
        @Url mortarUrl: String, @Query("instrumentId") instrumentId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<InstrumentDetail>>

    /**
     * Uses the keys startTime and endTime, unlike addAppointment's appStartTime and appEndTime.
     * Each method's keys must stay exactly as the server reads them.
     */
    @GET
    fun fieldDetailConfirm(
        @Url mortarUrl: String, @Query("fieldId") fieldId: Int,
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("time") time: Long
    ): Flowable<HttpResponse<FieldReserveAckData>>

    /**
     * userId and the photo string both go in the query string.
     */
    @POST
    fun editPhoto(
        @Url mortarUrl: String,
        @Query("userId") userId: Int, @Query("photo") photo: String
    ): Flowable<HttpResponse<Any>>

    /**
     * 访客
     */
    @POST
    fun addVisitor(
        @Url mortarUrl: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("visitorVisitType") visitorVisitType: Int,
        @Query("visitorRemark") visitorRemark: String, @Query("userId") userId: Int,
        @Query("isPark") isPark: Int
    ): Flowable<HttpResponse<Int>>

    /**
     * Sends thirteen query values. visitorReviewVisitType and visitorReviewFaceId are Any, so
     * their toString form is written. updateVisitorReview takes the same set plus visitorReviewId
     * and visitorReviewCreateTime.
     */
    @POST
    fun addVisitorReview(
        @Url mortarUrl: String,
        @Query("visitorReviewName") visitorReviewName: String,
        @Query("visitorReviewContract") visitorReviewContract: String,
        @Query("visitorReviewCompanyId") visitorReviewCompanyId: Int,
        @Query("visitorReviewIdcard") visitorReviewIdcard: String,
        @Query("visitorReviewRemark") visitorReviewRemark: String,
        @Query("visitorReviewStartTime") visitorReviewStartTime: String,
        @Query("visitorReviewEndTime") visitorReviewEndTime: String,
        @Query("visitorReviewUserId") visitorReviewUserId: Int,
        @Query("visitorReviewVisitType") visitorReviewVisitType: Any,
        @Query("visitorReviewFaceId") visitorReviewFaceId: Any,
        @Query("visitorReviewNum") visitorReviewNum: Int,
        @Query("visitorReviewIsPark") visitorReviewIsPark: Int,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * Needs the userId and the trailing time value.
     */
    @GET
    fun getvisitorQyList(
        @Url mortarUrl: String, @Query("userId") userId: Int,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<ManageVisitorCompanyData>>

    /**
     * Fourteen query values, every one required by the signature. floorContractIds is a single
     * String, so any group of ids must be joined into one string before the call. visitorFaceId is
     * Any and sent via toString.
     */
    @POST
    fun editVisitor(
        @Url mortarUrl: String,
        @Query("visitorId") visitorId: Int,
        @Query("visitorName") visitorName: String,
        @Query("visitorContract") visitorContract: String,
        @Query("visitorBuilding") visitorBuilding: String,
        @Query("visitorElevator") visitorElevator: String,
        @Query("visitorRemark") visitorRemark: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("userId") userId: Int,
        @Query("visitorVisitType") visitorVisitType: Int,
        @Query("visitorFaceId") visitorFaceId: Any,
        @Query("time") time: Long,
        @Query("buildUnituuid") buildUnituuid: String,
        @Query("floorContractIds") floorContractIds: String
    )
            : Flowable<HttpResponse<Any>>

    /**
     * Sends both visitorId and userId.
     */
    @GET
    fun showEditVisitor(
        @Url mortarUrl: String, @Query("visitorId") visitorId: Int,
        @Query("userId") userId: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<VisitorEditData>>

    /**
     * Fetches detail by visitorId only.
     */
    @GET
    fun showVisitorDetail(
        @Url mortarUrl: String, @Query("visitorId") visitorId: Int,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<ManageVisitorSystemDetailData>>

    /**
     * The Kotlin parameter ids is sent under the key visitorIds as one string value.
     */
    @POST
    fun delVisitors(
        @Url mortarUrl: String, @Query("userId") userId: Int,
        @Query("visitorIds") ids: String, @Query("time") time: Long
    )
            : Flowable<HttpResponse<Any>>

    /**
     * The reply is a bare List of ManageVisitorCheckData.
     */
    @GET
    fun showUnreviewedVisitorList(@Url mortarUrl: String, @Query("time") time: Long)
            : Flowable<HttpResponse<List<ManageVisitorCheckData>>>

    /**
     * Every review field is sent again, not just the changed ones, because each is a required
     * parameter. VisitType and FaceId are Any and written via toString.
     */
    @POST
    fun updateVisitorReview(
        @Url mortarUrl: String, @Query("visitorReviewId") visitorReviewId: Int,
        @Query("visitorReviewCreateTime") visitorReviewCreateTime: String,
        @Query("visitorReviewName") visitorReviewName: String,
        @Query("visitorReviewContract") visitorReviewContract: String,
        @Query("visitorReviewCompanyId") visitorReviewCompanyId: Int,
        @Query("visitorReviewIdcard") visitorReviewIdcard: String,
        @Query("visitorReviewRemark") visitorReviewRemark: String,
        @Query("visitorReviewStartTime") visitorReviewStartTime: String,
        @Query("visitorReviewEndTime") visitorReviewEndTime: String,
        @Query("visitorReviewUserId") visitorReviewUserId: Int,
        @Query("visitorReviewVisitType") visitorReviewVisitType: Any,
        @Query("visitorReviewFaceId") visitorReviewFaceId: Any,
        @Query("visitorReviewNum") visitorReviewNum: Int,
        @Query("visitorReviewIsPark") visitorReviewIsPark: Int,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * Fetches one pending review by visitorReviewId.
     */
    @GET
    fun showUnreviewedVisitorDetail(
        @Url mortarUrl: String,
        @Query("visitorReviewId") visitorReviewId: Int,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<ManageVisitorCheckDetailData>>

    /**
     * The key is the plural visitorReviewIds, but the argument is a single Int, so each call
     * carries exactly one id together with the new visitorReviewStatus number.
     */
    @POST
    fun passVisitors(
        @Url mortarUrl: String, @Query("visitorReviewIds") visitorReviewId: Int,
        @Query("visitorReviewStatus") visitorReviewStatus: Int, @Query("time") time: Long
    )
            : Flowable<HttpResponse<Any>>

    /**
     * Sends userId and the trailing time value.
     */
    @GET
    fun getVisitorList(@Url mortarUrl: String, @Query("userId") userId: Int, @Query("time") time: Long)
            : Flowable<HttpResponse<ManageVisitorSystemData>>

    /**
     * Uses the key reviewId, not visitorReviewId.
     */
    @GET
    fun getVisitorRecordDetail(
        @Url mortarUrl: String, @Query("reviewId") reviewId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<VisitorRecordDetailData>>

    /**
     * ids is one String value, so multiple ids must already be joined by the caller.
     */
    @POST
    fun deleteVisitorRecord(
        @Url mortarUrl: String, @Query("ids") ids: String,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<Any>>

    /**
     * Apart from the address, only time is sent.
     */
    @GET
    fun getVisitorCompanyList(@Url mortarUrl: String, @Query("time") time: Long)
            : Flowable<HttpResponse<VisitorCompanyData>>

    /**
     * The envelope's payload is decoded as an Int rather than a bean.
     */
    @POST
    fun registerFace(
        @Url mortarUrl: String, @Query("visitorReviewName") visitorReviewName: String,
        @Query("photo") photo: String
    ): Flowable<HttpResponse<Int>>

    /**
     * Looks up by the phone string.
     */
    @GET
    fun getVisitorFace(
        @Url mortarUrl: String, @Query("phone") phone: String,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<VisitorFaceData>>

    /**
     * The reply is a bare List of MyVisitorData.
     */
    @GET
    fun getMyVisitorList(@Url mortarUrl: String, @Query("userId") userId: Int, @Query("time") time: Long)
            : Flowable<HttpResponse<List<MyVisitorData>>>

    /**
     * The reply is a bare List of VisitorParkDetailData.
     */
    @GET
    fun showAddVisitorDetail(
        @Url mortarUrl: String, @Query("userId") userId: Int,
        @Query("time") time: Long
    )
            : Flowable<HttpResponse<List<VisitorParkDetailData>>>

    /**
     * visitorId is a Long here, while the other visitor calls use Int, and no time value is sent.
     */
    @GET
    fun shareResult(@Url mortarUrl: String, @Query("visitorId") visitorId: Long)
            : Flowable<HttpResponse<Any>>

    /**
     * Takes a single virtualId plus time.
     */
    @GET
    fun getCompanyAuthority(
        @Url mortarUrl: String, @Query("virtualId") virtualId: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<VisitorCompanyPositionData>>

    /**
     * Four Int scores plus remarks and an image string. It has the same score keys as
     * addOrderServiceComment but keys the order as commentDepartmentOrderId.
     */
    @POST
    fun addCompanyServiceComment(
        @Url companyUrl: String, @Query("commentDepartmentOrderId") commentDepartmentOrderId: Int,
        @Query("commentTotalScore") commentTotalScore: Int,
        @Query("commentAttitudeScore") commentAttitudeScore: Int,
        @Query("commentEffectivenessScore") commentEffectivenessScore: Int,
        @Query("commentQualityScore") commentQualityScore: Int,
        @Query("commentRemarks") commentRemarks: String,
        @Query("commentImgUrl") commentImgUrl: String, @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * 工单处理 领导
     */
    @GET
    fun getLeaderList(
        @Url mortarUrl: String, @Query("status") status: Any,
        @Query("pageIndex") pageIndex: Int, @Query("time") time: Long
    )
            : Flowable<HttpResponse<OrderHandle1Data>>

    /**
     * Apart from the address, only time is sent. The reply is OrderHandlePermissionData.
     */
    @GET
    fun getOrderHandlePermission(
        @Url mortarUrl: String,
        @Query("time") time: Long
    ): Flowable<HttpResponse<OrderHandlePermissionData>>

    /**
     * Sends osId and time. The reply is DepartmentNameData.
     */
    @GET
    fun getApiDepartmentNameList(@Url mortarUrl: String, @Query("osId") osId: Int, @Query("time") time: Long)
            : Flowable<HttpResponse<DepartmentNameData>>

    /**
     * Apart from the address, only time is sent.
     */
    @GET
    fun getOrderTypeNameList(@Url mortarUrl: String, @Query("time") time: Long)
            : Flowable<HttpResponse<OrderTypeName>>

    /**
     * The Kotlin names start with od, but the keys sent are opId, opFeedback and opImgUsrl,
     * spelled exactly as written.
     */
    @POST
    fun complete0Order(
        @Url mortarUrl: String, @Query("opId") odId: Int,
        @Query("opFeedback") odFeedback: String, @Query("opImgUsrl") odImgUrl: String,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * The body is passed through untouched and no time value is appended.
     */
    @POST
    fun addDistributeOrder(@Url mortarUrl: String, @Body json: RequestBody): Flowable<HttpResponse<Any>>

    /**
     * Carries a raw RequestBody and also a time query value; Retrofit allows both on one request.
     */
    @POST
    fun addOrderDepartment(
        @Url mortarUrl: String, @Body json: RequestBody,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * osDealPersons is one String, so several people must be combined into it by the caller.
     */
    @POST
    fun finishOrderService(
        @Url mortarUrl: String, @Query("osId") osId: Int,
        @Query("osDealPersons") osDealPersons: String, @Query("osFeedback") osFeedback: String,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    @Multipart
    @POST
    fun addFeedBack(
        @Url companyUrl: String, @PartMap params: Map<String, @JvmSuppressWildcards
        RequestBody?>
    )
            :  Flowable<HttpResponse<Any>>

    /**
     * Sends the same three keys as getCode, but typed as Strings. On the wire, "1" and 1 look
     * identical.
     */
    @GET
    fun getOfflineCode(
        @Url mortarUrl: String, @Query("isAdmin") isAdmin: String,
        @Query("isConfirm") isConfirm: String, @Query("userId") userId: String
    ): Flowable<HttpResponse<OfflineCodeData>>

    /**
     * Int-typed isAdmin, isConfirm and userId, with CodeData as the payload.
     */
    @GET
    fun getCode(
        @Url mortarUrl: String, @Query("isAdmin") isAdmin: Int,
        @Query("isConfirm") isConfirm: Int, @Query("userId") userId: Int
    ): Flowable<HttpResponse<CodeData>>

    /**
     * Same keys as getCode on a GET, with an untyped reply.
     */
    @GET
    fun updateCode(
        @Url mortarUrl: String, @Query("isAdmin") isAdmin: Int,
        @Query("isConfirm") isConfirm: Int, @Query("userId") userId: Int
    ): Flowable<HttpResponse<Any>>

    /**
     * A paged list using pageIndex and pageSize plus time.
     */
    @GET
    fun getOrderServiceList(
        @Url mortarUrl: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("time") time: Long
    ): Flowable<HttpResponse<OrderServiceData>>

    /**
     * Fetches one order by osId.
     */
    @GET
    fun getOrderServiceDetail(@Url mortarUrl: String, @Query("osId") osId: Int, @Query("time") time: Long)
            : Flowable<HttpResponse<OrderServiceDetailData>>

    /**
     * The envelope wraps a MutableList, so the caller receives a list type it can edit.
     */
    @GET
    fun getOrderTypeList(@Url mortarUrl: String, @Query("time") time: Long)
            : Flowable<HttpResponse<MutableList<OrderServiceTypeData>>>

    /**
     * Apart from the address, only time is sent.
     */
    @GET
    fun getUserDetail(@Url mortarUrl: String, @Query("time") time: Long)
            : Flowable<HttpResponse<OrderServiceUserDetail>>

    /**
     * Eight query values on a POST. osImgUrl is a plain string sent alongside the text fields.
     */
    @POST
    fun addOrderService(
        @Url mortarUrl: String, @Query("osDescription") osDescription: String,
        @Query("osImgUrl") osImgUrl:String, @Query("osCompanyAddress") osCompanyAddress: String,
        @Query("osUserName") osUserName: String, @Query("osCompanyId") osCompanyId: Int,
        @Query("osTypeId") osTypeId: Int, @Query("osUserPhone") osUserPhone: String,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * Only osId and a new osDescription are sent.
     */
    @POST
    fun editOrderService(
        @Url mortarUrl: String, @Query("osId") osId: Int,
        @Query("osDescription") osDescription: String, @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * Same score and remark keys as addCompanyServiceComment, but the order is keyed as
     * commentServiceOrderId.
     */
    @POST
    fun addOrderServiceComment(
        @Url mortarUrl: String, @Query("commentServiceOrderId") commentServiceOrderId: Int,
        @Query("commentTotalScore") commentTotalScore: Int,
        @Query("commentAttitudeScore") commentAttitudeScore: Int,
        @Query("commentEffectivenessScore") commentEffectivenessScore: Int,
        @Query("commentQualityScore") commentQualityScore: Int,
        @Query("commentRemarks") commentRemarks: String,
        @Query("commentImgUrl") commentImgUrl: String,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * status is an Int here, whereas getLeaderList takes status as Any.
     */
    @GET
    fun getOrderPersonList(
        @Url mortarUrl: String, @Query("status") status: Int,
        @Query("pageIndex") pageIndex: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<OrderHandle0Data>>

    /**
     * Sends odId, odFeedback and odImgUrl, matching the od keys of the "1" variants.
     */
    @POST
    fun complete1Order(
        @Url mortarUrl: String, @Query("odId") odId: Int,
        @Query("odFeedback") odFeedback: String, @Query("odImgUrl") odImgUrl: String,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root. A path segment in the
     * base URL, such as /app/, is dropped for this call, while the other fixed paths keep it.
     */
    @GET("/api/user/getCompany")
    fun getCompanyList(@Query("str") str: String): Flowable<HttpResponse<CompanyData>>

    /**
     * Takes no parameters. The reply is CollectCount.
     */
    @GET("api/collection/findCollectionsCount")
    fun myCollectCounts(): Flowable<HttpResponse<CollectCount>>

    /**
     * The three collection lists share the MyCollect payload and differ only by path.
     */
    @GET("api/collection/findInfoCollections")
    fun myCollectInfo(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<MyCollect>>

    /**
     * Same pageIndex and pageSize keys as myCollectInfo.
     */
    @GET("api/collection/findActivityCollections")
    fun myCollectActivity(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<MyCollect>>

    /**
     * Same shape as the other two collection lists.
     */
    @GET("api/collection/findPolicyCollections")
    fun myCollectPolicy(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<MyCollect>>

    /**
     * state filters the tickets, along with the usual paging keys.
     */
    @GET("api/parkTicket/findParkTickets")
    fun myTicket(
        @Query("state") state: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<ParkTicketData>>

    /**
     * A paged list with MySign as the payload.
     */
    @GET("api/parkActivityInfo/findEnterActivities")
    fun myEnterActivity(
        @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<MySign>>

    /**
     * A GET that carries name and companyId as query values. The reply is untyped.
     */
    @GET("api/user/completeInfo")
    fun perfectUseMsg(
        @Query("name") name: String,
        @Query("companyId") companyId: Int
    ): Flowable<HttpResponse<Any>>

    /**
     * userId, userName and userCompanyId travel in the query of an empty-bodied POST.
     */
    @POST("api/myData/updateMyData")
    fun changeUserMsg(
        @Query("userId") userId: Int,
        @Query("userName") userName: String,
        @Query("userCompanyId") userCompanyId: Int
    ): Flowable<HttpResponse<Any>>

    /**
     * The head image is sent as a string value in the query, not as uploaded bytes.
     */
    @POST("api/myData/updateMyHeadThumb")
    fun changeHead(
        @Query("userId") userId: Int, @Query("userHeadThumbFile") userHeadThumbFile: String
    ): Flowable<HttpResponse<Any>>

    /**
     * A multipart upload plus a time query value, returning ImgUrlData. As with addFeedBack, no
     * map value may be null when the call is made.
     */
    @Multipart
    @POST
    fun uploadImg(
        @Url companyUrl: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody?>,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<ImgUrlData>>

    /**
     * An absolute address in the annotation bypasses the base URL entirely. The url argument is
     * sent as one query value, which Retrofit encodes.
     */
    @GET("https://park-api.example/api/user/getChannelByUrl")
    fun getCompanyApiUrl(
        @Query("url") url: String, @Query("time") time: Long
    ): Flowable<HttpResponse<ChannelOutData>>

    /**
     * Also absolute. It sends deviceId and channelName, and the reply is ChannelData.
     */
    @GET("https://park-api.example/apps/deviceLog/findChannelList")
    fun getChannel(
        @Query("deviceId") deviceId: String, @Query("channelName") channelName: String
    ): Flowable<HttpResponse<ChannelData>>

    /**
     * Also absolute. It sends deviceId and a Long channelId.
     */
    @GET("https://park-api.example/apps/deviceLog/deleteDeviceLog")
    fun deleteChannel(
        @Query("deviceId") deviceId: String, @Query("channelId") channelId: Long
    ): Flowable<HttpResponse<Any>>

    @GET
    fun getOssConfig(@Url channelMediaFrontUrl: String, @Query("url") url: String): Flowable<HttpResponse<OssConfig>>

    /**
     * One Long id on a GET. The reply is ZanBean.
     */
    @GET("api/interactionInfo/updateZan")
    fun circleDianz(@Query("interactionInfoId") interactionInfoId: Long): Flowable<HttpResponse<ZanBean>>

    /**
     * One Long id and an untyped reply, the same shape as policyCollection.
     */
    @GET("api/parkActivity/activityCollection")
    fun activityCollection(@Query("activityId") activityId: Long): Flowable<HttpResponse<Any>>

    /**
     * Same shape as activityCollection, keyed as policyId.
     */
    @GET("api/BusiPolicy/policyCollection")
    fun policyCollection(@Query("policyId") policyId: Long): Flowable<HttpResponse<Any>>

    /**
     * Eight strings, including the post content, all go in the query string. Long text is
     * percent-encoded and lengthens the URL accordingly.
     */
    @POST("api/interactionInfo/addInteractionInformation")
    fun addCircle(
        @Query("interactionInfoContent") interactionInfoContent: String,
        @Query("interactionInfoClassify") interactionInfoClassify: String,
        @Query("interactionInfoHide") interactionInfoHide: String,
        @Query("interactionInfoPicFile") interactionInfoPicFile: String,
        @Query("interactionInfoVideo") interactionInfoVideo: String,
        @Query("interactionInfoLinkUrl") interactionInfoLinkUrl: String,
        @Query("interactionInfoLinkTitle") interactionInfoLinkTitle: String,
        @Query("interactionInfoLinkPicFile") interactionInfoLinkPicFile: String
    ): Flowable<HttpResponse<Any>>

    /**
     * Takes no parameters. The reply is CircleTypeData.
     */
    @GET("api/interactionInfo/classifyList")
    fun getCircleType(): Flowable<HttpResponse<CircleTypeData>>

    /**
     * classifyId is an Int, sent with the usual paging keys.
     */
    @GET("api/interactionInfo/interactionInfoList")
    fun getCircleList(
        @Query("classifyId") classifyId: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<CircleListData>>

    /**
     * Fetches one post by its Long interactionInfoId.
     */
    @GET("api/interactionInfo/interactionInfoDetail")
    fun getCircleDetail(
        @Query("interactionInfoId") interactionInfoId: Long
    ): Flowable<HttpResponse<CircleDetailData>>

    /**
     * A paged comment list for the given Long post id.
     */
    @GET("api/interactionInfo/messageList")
    fun getCommentList(
        @Query("interactionInfoId") interactionInfoId: Long,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<CommentData>>

    /**
     * The Kotlin interactionInfoId is sent under the key interInteractionInfoId. interLastMsgId
     * and interTargetUserId are Longs, and the reply is CommentBean.
     */
    @POST("api/interactionInfo/interactionMsgPublish")
    fun commentCircle(
        @Query("interInteractionInfoId") interactionInfoId: Long,
        @Query("interContent") interContent: String,
        @Query("interLastMsgId") interLastMsgId: Long,
        @Query("interTargetUserId") interTargetUserId: Long
    ): Flowable<HttpResponse<CommentBean>>

    /**
     * A paged list with pageIndex and pageSize.
     */
    @GET("api/enterprise/getEnterpriseList")
    fun getCompanyShowList(
        @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int
    ): Flowable<HttpResponse<CompanyShowData>>

    /**
     * Fetches one company by its Long id.
     */
    @GET("api/enterprise/getEnterpriseDetail")
    fun getCompanyDetail(@Query("id") id: Long): Flowable<HttpResponse<CompanyShowBean>>

    /**
     * A userName filter plus pageIndex, with no pageSize.
     */
    @GET
    fun getComanyUsersPhone(
        @Url companyUrl: String, @Query("userName") userName: String,
        @Query("pageIndex") pageIndex: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<CompanyUserPhoneData>>

    /**
     * companyName is a text filter. The reply is a bare List.
     */
    @GET
    fun getAssessCompanyList(
        @Url archivesUrl: String, @Query("companyName") companyName: String,
        @Query("time") time: Long
    ): Flowable<HttpResponse<List<AssessCompanyData>>>

    /**
     * Apart from the address, only time is sent. The reply is a List.
     */
    @GET
    fun getAssessProjectList(
        @Url archivesUrl: String, @Query("time") time: Long
    ): Flowable<HttpResponse<List<AssessProjectData>>>

    /**
     * A GET whose data all travels in the query string, including the record detail text and a
     * createTime string.
     */
    @GET
    fun assessDailyRecordAdd(
        @Url archivesUrl: String, @Query("assessDailyRecordCompanyId") assessDailyRecordCompanyId: Int,
        @Query("assessDailyRecordCompanyName") assessDailyRecordCompanyName: String,
        @Query("assessDailyRecordProjectId") assessDailyRecordProjectId: Int,
        @Query("assessDailyRecordType") assessDailyRecordType: Int,
        @Query("assessDailyRecordDetail") assessDailyRecordDetail: String,
        @Query("assessDailyRecordCreateTime") assessDailyRecordCreateTime: String,
        @Query("time") time: Long
    ):  Flowable<HttpResponse<Any>>

    /**
     * A paged list using pageIndex and pageSize plus time.
     */
    @GET
    fun getAssessDailyRecordList(
        @Url archivesUrl: String, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<AssessDailyRecordData>>

    /**
     * Same paging keys as getAssessDailyRecordList.
     */
    @GET
    fun assessMessageList(
        @Url archivesUrl: String, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int, @Query("time") time: Long
    ): Flowable<HttpResponse<AssessMessageData>>

    /**
     * Apart from the address, only time is sent. The reply is AssessMessageIsReadData.
     */
    @GET
    fun notRead(@Url archivesUrl: String, @Query("time") time: Long): Flowable<HttpResponse<AssessMessageIsReadData>>
}
