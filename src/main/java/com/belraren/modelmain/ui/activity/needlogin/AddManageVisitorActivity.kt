/*
 * Lets a logged-in user register a visitor for a date range and a visit purpose, then share an
 * invitation link for that visitor through a social share board. initData builds three date-range
 * choices from the current time and wires the radio groups to the start time, end time and visit
 * type fields. It also asks the presenter for the user's building and floor details, which come
 * back through showAddVisitorDetailSuccess. Tapping the share button passes the chosen values and
 * the isPark intent extra to the presenter's addVisitor, and addSuccess then receives the new
 * visitor id, builds the invitation link and opens the share board. A completed share is reported
 * to the presenter with shareResult, and shareSuccess shows a toast and closes the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.AddManageVisitorPresenter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.AddManageVisitorView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.bean.VisitorAddDialogData
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_add_manage_visitor.*

@Route(path = "/needLogin/addManageVisitorReview")
class AddManageVisitorActivity : BaseActivity<AddManageVisitorPresenter>(), AddManageVisitorView {

    // Start and end of the visit window as "date HH:mm:ss" strings; initData sets them from
    // dateList[0] before any tap, so they are filled once initData has run.
    private var visitorReviewStartTime = ""
    private var visitorReviewEndTime = ""
    // Stays -1 until a purpose button is checked, and addVisitor receives -1 in that case;
    // otherwise it is 1 to 4, matching rb_purpose_1 to rb_purpose_4.
    private var visitorReviewVisitType = -1

    // Milliseconds in one day, 86,400,000; six days (518,400,000) still fits in an Int, and adding
    // it to System.currentTimeMillis() widens the sum to Long.
    private val oneDayStamp = 1000 * 60 * 60 * 24
    // Read from the launching intent's isPark extra, 0 when absent, and passed unchanged to
    // addVisitor.
    private var isPark: Int = 0
    // Holds the three date choices in radio-button order; the time listener indexes it 0 to 2, so
    // this order must match rb_time_1 to rb_time_3.
    private val dateList = ArrayList<VisitorAddDialogData>()

    override fun initPresenter() {
        mPresenter = AddManageVisitorPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_manage_visitor
    }

    override fun initData() {
        tv_title.text = "新增访客"
        iv_back.setOnClickListener {
            finish()
        }

        isPark = intent.getIntExtra("isPark", 0)

        // Colors only the character at index 6 of the layout's tv_time text red; that text must be
        // at least seven characters long, or setSpan throws.
        val spannableBuilder = SpannableStringBuilder(tv_time.text)
        spannableBuilder.setSpan(
            ForegroundColorSpan(Color.RED),
            6,
            7,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_time.text = spannableBuilder

        // Each entry's label shows month and day, and its range runs from midnight of the first
        // day to 23:59:59 of the last day.
        dateList.add(
            VisitorAddDialogData(
                "当天\n(${DateUtils.getMonthDay2(System.currentTimeMillis())})",
                0,
                "${DateUtils.getYearMonthDay(System.currentTimeMillis())} 00:00:00",
                "${DateUtils.getYearMonthDay(System.currentTimeMillis())} 23:59:59"
            )
        )
        // Example: today plus oneDayStamp * 2 is the day after tomorrow, so this range covers
        // three calendar days, from today 00:00:00 to that day 23:59:59; the one-week entry below
        // uses * 6 to cover seven days.
        dateList.add(
            VisitorAddDialogData(
                "近三天\n(${DateUtils.getMonthDay2(System.currentTimeMillis())}~${DateUtils.getMonthDay2(
                    System.currentTimeMillis() + oneDayStamp * 2)})",
                0,
                "${DateUtils.getYearMonthDay(System.currentTimeMillis())} 00:00:00",
                "${DateUtils.getYearMonthDay(System.currentTimeMillis() + oneDayStamp * 2)} 23:59:59"
            )
        )
        dateList.add(
            VisitorAddDialogData(
                "近一周\n(${DateUtils.getMonthDay2(System.currentTimeMillis())}~${DateUtils.getMonthDay2(
                    System.currentTimeMillis() + oneDayStamp * 6)})",
                0,
                "${DateUtils.getYearMonthDay(System.currentTimeMillis())} 00:00:00",
                "${DateUtils.getYearMonthDay(System.currentTimeMillis() + oneDayStamp * 6)} 23:59:59"
            )
        )

        // The first option is checked before the listener is attached, so the default range is
        // copied by hand on the next lines instead of through the listener.
        rb_time_1.text = dateList[0].name
        rb_time_1.isChecked = true
        rb_time_2.text = dateList[1].name
        rb_time_3.text = dateList[2].name

        visitorReviewStartTime = dateList[0].visitorReviewStartTime
        visitorReviewEndTime = dateList[0].visitorReviewEndTime

        // Replaces the window on each change; an id outside the three buttons leaves the previous
        // values in place.
        my_rg_time.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_time_1 -> {
                    visitorReviewStartTime = dateList[0].visitorReviewStartTime
                    visitorReviewEndTime = dateList[0].visitorReviewEndTime
                }
                R.id.rb_time_2 -> {
                    visitorReviewStartTime = dateList[1].visitorReviewStartTime
                    visitorReviewEndTime = dateList[1].visitorReviewEndTime
                }
                R.id.rb_time_3 -> {
                    visitorReviewStartTime = dateList[2].visitorReviewStartTime
                    visitorReviewEndTime = dateList[2].visitorReviewEndTime
                }
            }
        }

        my_rg_purpose.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_purpose_1 -> {
                    visitorReviewVisitType = 1
                }
                R.id.rb_purpose_2 -> {
                    visitorReviewVisitType = 2
                }
                R.id.rb_purpose_3 -> {
                    visitorReviewVisitType = 3
                }
                R.id.rb_purpose_4 -> {
                    visitorReviewVisitType = 4
                }
            }
        }

        // The result arrives in showAddVisitorDetailSuccess.
        mPresenter.showAddVisitorDetail()

        // The remark is read at tap time, and every value is sent as it stands, with no checks
        // here.
        tv_share.setOnClickListener {
            mPresenter.addVisitor(
                visitorReviewStartTime,
                visitorReviewEndTime,
                visitorReviewVisitType,
                et_mark.text.toString(),
                isPark
            )
        }
    }

    // Builds one line per building in the form "building - floor、floor", joined by newlines; for
    // example, A with 1F and 2F and B with 3F gives "A - 1F、2F\nB - 3F", and an empty list leaves
    // tv_zone blank.
    override fun showAddVisitorDetailSuccess(data: List<VisitorParkDetailData>) {
        val stringBuilder = StringBuilder()
        var i = 0
        data.forEach { buildInfo ->
            if (i++ == 0) {
                stringBuilder.append("${buildInfo.buildName} - ")
                var floorIndex = 0
                buildInfo.floorContracts.forEach {
                    if (floorIndex++ == 0) {
                        stringBuilder.append(it.floorContractFloorName)
                    } else {
                        stringBuilder.append("、${it.floorContractFloorName}")
                    }
                }
            } else {
                stringBuilder.append("\n${buildInfo.buildName} - ")
                var floorIndex = 0
                buildInfo.floorContracts.forEach {
                    if (floorIndex++ == 0) {
                        stringBuilder.append(it.floorContractFloorName)
                    } else {
                        stringBuilder.append("、${it.floorContractFloorName}")
                    }
                }
            }
        }
        tv_zone.text = stringBuilder.toString()
    }

    override fun addSuccess(visitorId: Int) {
        // The link takes the base URL kept in shared preferences and appends the new visitorId as
        // a query parameter.
        val url = "${getSharedPref().baseUrl}sharepage/invitation.html?visitorId=${visitorId}"
        var title = "诚挚邀您拜访"
        // Only when the stored userInfo is not empty, the code parses that JSON with Gson and
        // prefixes the title with the user's channelName.
        if (getMContext().getSharedPref().userInfo != "") {
            val userInfo = getSharedPref().userInfo
            val bean = Gson().fromJson(userInfo, UseInfoBean::class.java)
            title = "${bean.channelName}${title}"
        }
        val thumb: UMImage
        val image: UMImage
        if ("http://park.example/share.png" != "") {
            thumb = UMImage(this, ApiConfig.BASE_URL + "http://park.example/share.png")
            image = UMImage(this, ApiConfig.BASE_URL + "http://park.example/share.png")
        } else {
            thumb = UMImage(this, com.belraren.modelthird.R.drawable.logo)
            image = UMImage(this, com.belraren.modelthird.R.drawable.logo)
        }
        // The thumbnail carries the same image as its own thumb, and it then becomes the link
        // card's thumbnail.
        thumb.setThumb(image)
        val web = UMWeb(url)
        web.title = title
        web.setThumb(thumb)
        web.description = "点击此链接，完善拜访信息并提交后即可快速通行，进出园区。"

        // This first ShareAction only shows the board with four platforms; picking one starts a
        // second ShareAction that sends the web link to that platform.
        ShareAction(this)
            .withText("分享")
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA
            )
            .setShareboardclickCallback { _, share_media ->
                ShareAction(this@AddManageVisitorActivity)
                    .setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(object : UMShareListener {
                        // Reports the completed share to the presenter, with the visitor id
                        // widened to Long.
                        override fun onResult(share_media: SHARE_MEDIA) {
                            mPresenter.shareResult(visitorId.toLong())
                        }

                        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
                            // The error message is logged only when a throwable is given; the
                            // failure toast shows in either case.
                            throwable?.apply {
                                LogUtil.e(throwable.message)
                            }
                            ToastUtil.shortShow("分享失败")
                        }

                        override fun onCancel(share_media: SHARE_MEDIA) {
                            ToastUtil.shortShow("分享取消")
                        }

                        override fun onStart(share_media: SHARE_MEDIA) {

                        }

                    }).share()
            }.open()
    }

    // Runs after a share has been confirmed; it shows a success toast and then closes the screen.
    override fun shareSuccess() {
        ToastUtil.shortShow("分享成功")
        finish()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
