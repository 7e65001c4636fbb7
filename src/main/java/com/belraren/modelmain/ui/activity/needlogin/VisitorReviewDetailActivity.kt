/*
 * Shows one visitor review request, chosen by the "reviewId" intent extra, and lets the user edit
 * it, open its visit code web page or view the visitor's face photo. initData sets up the click
 * listeners, onResume asks the presenter to load the record, and the presenter answers through
 * loadSuccess. loadSuccess stores the record in detailData and photoServiceUrl, which the modify
 * and face handlers read later, then fills the text views. The status code picks the state label
 * and its colour, and decides whether the modify button and the info block are shown.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.VisitorReviewDetailPresenter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.VisitorReviewDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_visitor_review_detail.*

@Route(path = "/needLogin/visitorReviewDetail")
class VisitorReviewDetailActivity:BaseActivity<VisitorReviewDetailPresenter>(),
    VisitorReviewDetailView {
    override fun getLayoutId(): Int {

        return R.layout.activity_visitor_review_detail
    }

    override fun initPresenter() {
        mPresenter = VisitorReviewDetailPresenter(mContext)
    }

    // Stays 0 when the intent has no "reviewId" extra; that 0 is then used both for loading and
    // for the QR page URL.
    private var reviewId=0

    override fun initData() {
        tv_title.text = "访客详情"

        iv_back.setOnClickListener { finish() }
        reviewId = intent.getIntExtra("reviewId",0)
        tv_modify.setOnClickListener {
            run {
                // Builds the edit route from the loaded record: the face id becomes -1 when
                // visitorReviewFaceId is not an Int, and start and end times are passed twice,
                // once formatted by getDetailDay and once raw.
                detailData?.let{
                    ARouterCenter.updateVisitorReview(
                        if (detailData!!.visitorReview.visitorReviewFaceId is Int) detailData!!.visitorReview.visitorReviewFaceId as Int else -1,
                        DateUtils.getDetailDay(detailData!!.startTime),
                        DateUtils.getDetailDay(detailData!!.endTime),
                        detailData!!.visitorReview.visitorReviewVisitType,
                        detailData!!.visitorReview.visitorReviewCompanyId,
                        detailData!!.visitorReview.visitorReviewId,
                        DateUtils.getDetailDay(detailData!!.visitorReview.visitorReviewCreateTime),
                        detailData!!.visitorReview.visitorReviewName,
                        detailData!!.visitorReview.visitorReviewContract,
                        detailData!!.visitorReview.visitorReviewIdcard,
                        detailData!!.visitorReview.visitorReviewRemark,
                        detailData!!.startTime,
                        detailData!!.endTime,
                        detailData!!.companyName,
                        detailData!!.visitorReview.visitorReviewNum,
                        detailData!!.visitorReview.visitorReviewIsPark,photoServiceUrl
                    )
                }

            }
        }
        tv_finish.setOnClickListener { finish() }

        // With reviewId 42 the relative path is "visitingCode?id=42&isVisitor=true", which
        // ApiConfig.getH5Url turns into the full page URL.
        tv_qr.setOnClickListener { ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext,"visitingCode?id=$reviewId&isVisitor=true")) }

        // Passes whatever loadSuccess last stored, or "" if no load has set it yet.
        tv_face.setOnClickListener { ARouterCenter.goVisitorLookFaceActivity(photoServiceUrl) }

    }
    private lateinit var detailData:VisitorRecordDetailData
    // Stays "" when the response's photoServiceUrl is null.
    private var photoServiceUrl=""
    override fun onResume() {
        super.onResume()
        // Loading here rather than once in initData re-fetches the record every time the screen
        // comes back, for example after returning from the edit screen.
        mPresenter.loadData(reviewId)
    }

    override fun loadSuccess(data: VisitorRecordDetailData) {

        detailData = data
        data.photoServiceUrl?.let{photoServiceUrl=it.toString()}
        tv_name.text = data.visitorReview.visitorReviewName
        // Only status 1 shows the modify button and only status 2 reveals rl_info; any other code
        // leaves the label and buttons as the layout defines them.
        when(data.visitorReview.visitorReviewStatus){

            1 -> {
                //审核中
                tv_modify.visibility=View.VISIBLE
                tv_finish.visibility = View.VISIBLE
                tv_state.setTextColor(Color.parseColor("#ffff3232"))
                tv_state.text = "审核中"

            }
            2 -> {
                tv_modify.visibility = View.GONE
                tv_finish.visibility = View.VISIBLE
                rl_info.visibility = View.VISIBLE
                tv_state.setTextColor(Color.parseColor("#ff3f7dee"))
                tv_state.text = "已通过"

            }
            3 -> {
                //被驳回
                tv_modify.visibility=View.GONE
                tv_finish.visibility = View.VISIBLE
                tv_state.setTextColor(Color.parseColor("#ff999999"))
                tv_state.text = "已驳回"

            }
            4 -> {
                //已过期
                tv_modify.visibility=View.GONE
                tv_finish.visibility = View.VISIBLE
                tv_state.setTextColor(Color.parseColor("#ff999999"))
                tv_state.text = "已过期"
            }


        }

        tv_phone.text = data.visitorReview.visitorReviewContract
        if(data.visitorReview.visitorReviewIdcard.isNullOrEmpty()){
            // INVISIBLE rather than GONE keeps the view's space, so neighbouring views keep their
            // positions.
            tv_id.visibility = View.INVISIBLE
        }else {
            tv_id.visibility = View.VISIBLE
            tv_id.text = data.visitorReview.visitorReviewIdcard
        }

        tv_time.text = "来访时间："+ DateUtils.getMonthDayHourMinuteSecond(data.startTime)+" — "+ DateUtils.getMonthDayHourMinuteSecond(data.endTime)
        tv_company.text = "拜访企业："+data.companyName

        // The value 5 is shown as "more than 4 people"; any other count is printed as is, e.g. 3
        // gives "来访人数：3人".
        tv_people_num.text = if(data.visitorReview.visitorReviewNum==5) "来访人数：4人以上" else "来访人数："+data.visitorReview.visitorReviewNum+"人"

        // Visit types 1 to 4 each have a label; any other code, including 0, shows "--".
        when(data.visitorReview.visitorReviewVisitType){
            1 -> tv_purpose.text = "来访目的：业务来访"
            2 -> tv_purpose.text = "来访目的：人员面试"
            3 -> tv_purpose.text = "来访目的：参观访问"
            4 -> tv_purpose.text = "来访目的：其他来访"
            else -> tv_purpose.text = "来访目的：--"
        }

    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }


}
