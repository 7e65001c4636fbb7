/*
 * Shows a form for registering a new visitor or editing an existing registration, and sends the
 * entries through the presenter. initData fills the form in one of two ways: with three time
 * ranges starting today when adding, or with the intent extras of an earlier record when the
 * "isUpdate" extra is true. It then sets listeners that copy each choice into the activity's
 * fields. Submit checks the entries before calling addVisitor or updateVisitor, and addSuccess
 * closes the screen. The company choice comes back through onActivityResult, and the face id and
 * photo URL sit in the companion object, so they outlive this instance.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.AddVisitorReviewPresenter
import com.belraren.modelmain.ui.adapter.VisitorAddDialogAdapter
import com.belraren.modelmain.ui.widget.MyRadioGroup
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.AddVisitorReviewView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorAddDialogData
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil

/**
 * 新增来访登记
 **/
@Route(path = "/needLogin/addVisitorReview")
class AddVisitorReviewActivity : BaseActivity<AddVisitorReviewPresenter>(), AddVisitorReviewView {

    /**
     * Built with mContext from BaseActivity. mPresenter is the object the submit button and
     * onActivityResult call, so it must exist before initData sets those listeners.
     */
    override fun initPresenter() {
        mPresenter = AddVisitorReviewPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_visitor_review
    }

    /**
     * Start and end of the visit as "yyyy-MM-dd HH:mm:ss"-style strings, taken from a dateList
     * entry. They are sent unchanged to the presenter.
     */
    private var visitorReviewStartTime = ""
    private var visitorReviewEndTime = ""
    /**
     * Visit purpose 1 to 4 from the purpose radio group. -1 means none was chosen and is sent as
     * an empty string.
     */
    private var visitorReviewVisitType = -1
    /**
     * Id of the chosen company. -1 blocks submit with the "please choose whom to visit" toast
     * until onActivityResult sets it.
     */
    private var visitorReviewCompanyId = -1
    /**
     * Number of visitors, 1 to 5. The value 5 is shown as "4人以上", more than four.
     */
    private var visitorReviewNum = 1
    /**
     * Record id, only used by updateVisitor. In edit mode it falls back to 0 when the extra is
     * missing.
     */
    private var visitorReviewId = -1
    private var visitorReviewCreateTime = ""
    private var visitorReviewName = ""
    private var visitorReviewContract = ""
    private var visitorReviewIdcard = ""
    private var visitorReviewRemark = ""
    /**
     * Set from the company chooser's reply, with 0 as the default. It is passed to both presenter
     * calls as the last argument.
     */
    private var visitorReviewIsPark = 0
    /**
     * Read once from the intent. It picks the title, the prefill path, the presenter call on
     * submit and the success toast.
     */
    private var isUpdate = false
    /**
     * Created once and reused by every showDialog call. Only its content view is replaced each
     * time.
     */
    private var dialog: Dialog? = null

    override fun initData() {

        //姓名标签的标记字符标红
        val mTextView = findViewById<TextView>(R.id.tv_name)
        // The label keeps its layout text. Only a ForegroundColorSpan is added over one character:
        // index 5 here, covering [5,6).
        val mString = mTextView.text
        val mSpannableString = SpannableStringBuilder(mString)
        val mForegroundColorSpan = ForegroundColorSpan(Color.RED)
        mSpannableString.setSpan(mForegroundColorSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_name).text = mSpannableString


        //手机标签的标记字符标红
        val mTextView2 = findViewById<TextView>(R.id.tv_phone)
        val mString2 = mTextView2.text
        val mSpannableString2 = SpannableStringBuilder(mString2)
        val mForegroundColorSpan2 = ForegroundColorSpan(Color.RED)
        // Same recolouring as the name label, here on the character at index 3.
        mSpannableString2.setSpan(mForegroundColorSpan2, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_phone).text = mSpannableString2


        //来访时间标签的标记字符标红
        val mTextView3 = findViewById<TextView>(R.id.tv_time)
        val mString3 = mTextView3.text
        val mSpannableString3 = SpannableStringBuilder(mString3)
        val mForegroundColorSpan3 = ForegroundColorSpan(Color.RED)
        // Same recolouring, on the character at index 4 of the time label.
        mSpannableString3.setSpan(mForegroundColorSpan3, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_time).text = mSpannableString3


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Clears the shared photo URL and face id so a face from an earlier visit of this screen is
        // neither shown nor sent in add mode.
        photoServiceUrl = ""
        visitorReviewFaceId = -1
        // A missing extra reads as false, so the screen opens in add mode.
        isUpdate = intent.getBooleanExtra("isUpdate",false)
        if (!isUpdate) {
            findViewById<TextView>(R.id.tv_title).text = "新增登记"
            // Builds the "today" option. Its start is today's date at 00:00:00 and its end is the
            // same date at 23:59:59.
            var mString = "当天\n(" + DateUtils.getMonthDay2(System.currentTimeMillis()) + ")"
            var mYear = DateUtils.getYearMonthDay(System.currentTimeMillis())
            var mStartTime = "$mYear 00:00:00"
            var mValue = DateUtils.getYearMonthDay(System.currentTimeMillis()) + " 23:59:59"
            dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
            // All three options reuse mStartTime from today and differ only in their end date. The
            // three-day end is today plus 2 days and the week end is today plus 6 days, each at
            // 23:59:59.
            mString = "近三天\n(" + DateUtils.getMonthDay2(System.currentTimeMillis()) + "~" + DateUtils.getMonthDay2(System.currentTimeMillis() + oneDayStamp * 2) + ")"
            mYear = DateUtils.getYearMonthDay(System.currentTimeMillis() + oneDayStamp * 2)
            mValue = "$mYear 23:59:59"
            dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
            mString = "近一周\n(" + DateUtils.getMonthDay2(System.currentTimeMillis()) + "~" + DateUtils.getMonthDay2(System.currentTimeMillis() + oneDayStamp * 6) + ")"
            mYear = DateUtils.getYearMonthDay(System.currentTimeMillis() + oneDayStamp * 6)
            mValue = "$mYear 23:59:59"
            dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
            // The option texts go to the three radio buttons in the same order as dateList. The
            // time listener maps rb_time_1..3 to indexes 0..2 in that order.
            findViewById<RadioButton>(R.id.rb_time_1).text = dateList[0].name
            findViewById<RadioButton>(R.id.rb_time_1).isChecked = true
            findViewById<RadioButton>(R.id.rb_time_2).text = dateList[1].name
            findViewById<RadioButton>(R.id.rb_time_3).text = dateList[2].name
            // Add mode starts on "today", so the fields are set directly here instead of through
            // the time listener.
            visitorReviewStartTime = dateList[0].visitorReviewStartTime
            visitorReviewEndTime = dateList[0].visitorReviewEndTime
        } else {
            findViewById<TextView>(R.id.tv_title).text = "编辑登记"
            findViewById<TextView>(R.id.tv_submit).text = "修改来访登记"
            // Edit mode replaces the shared face id and photo URL with the record's own values.
            // The face button and submit then act on the existing photo.
            visitorReviewFaceId = intent.getIntExtra("visitorReviewFaceId", -1)
            visitorReviewStartTime = intent.getStringExtra("visitorReviewStartTime")
            visitorReviewEndTime = intent.getStringExtra("visitorReviewEndTime")
            visitorReviewVisitType = intent.getIntExtra("visitorReviewVisitType", -1)
            visitorReviewCompanyId = intent.getIntExtra("visitorReviewCompanyId", -1)
            // Unlike the other ids, this one falls back to 0 rather than -1.
            visitorReviewId = intent.getIntExtra("visitorReviewId", 0)
            visitorReviewCreateTime = intent.getStringExtra("visitorReviewCreateTime")
            visitorReviewName = intent.getStringExtra("visitorReviewName")
            visitorReviewContract = intent.getStringExtra("visitorReviewContract")
            visitorReviewIdcard = intent.getStringExtra("visitorReviewIdcard")
            visitorReviewRemark = intent.getStringExtra("visitorReviewRemark")
            visitorReviewNum = intent.getIntExtra("visitorReviewNum", 1)
            visitorReviewIsPark = intent.getIntExtra("visitorReviewIsPark", 0)
            photoServiceUrl = intent.getStringExtra("photoServiceUrl")

            // A count of 5 is shown as "4人以上", matching the last item in the count dialog.
            findViewById<TextView>(R.id.tv_visitor_num).text = if (visitorReviewNum == 5) "4人以上" else "${visitorReviewNum}人"
            findViewById<EditText>(R.id.et_name).setText(visitorReviewName)
            findViewById<EditText>(R.id.et_phone).setText(visitorReviewContract)
            findViewById<EditText>(R.id.et_id).setText(visitorReviewIdcard)
            findViewById<EditText>(R.id.et_mark).setText(visitorReviewRemark)
            // Epoch milliseconds of the record's range. The gap between them picks which option is
            // checked. The three options are rebuilt from startTime rather than from today.
            startTime = intent.getLongExtra("startTime",0)
            endTime = intent.getLongExtra("endTime",0)
            // 604799000 ms is 7 × 86400000 − 1000, a span from 00:00:00 to 23:59:59 six days
            // later. That checks the week option at rb_time_3.
            if (endTime - startTime == 604799000L) {
                //七天
                var mString = "当天\n(" + DateUtils.getMonthDay2(startTime) + ")"
                var mYear = DateUtils.getYearMonthDay(startTime)
                var mStartTime = "$mYear 00:00:00"
                var mValue = DateUtils.getYearMonthDay(startTime) + " 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                mString = "近三天\n(" + DateUtils.getMonthDay2(startTime) + "~" + DateUtils.getMonthDay2(startTime + oneDayStamp * 2) + ")"
                mYear = DateUtils.getYearMonthDay(startTime + oneDayStamp * 2)
                mValue = "$mYear 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                mString = "近一周\n(" + DateUtils.getMonthDay2(startTime) + "~" + DateUtils.getMonthDay2(startTime + oneDayStamp * 6) + ")"
                mYear = DateUtils.getYearMonthDay(startTime + oneDayStamp * 6)
                mValue = "$mYear 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                findViewById<RadioButton>(R.id.rb_time_3).text = dateList[2].name
                findViewById<RadioButton>(R.id.rb_time_3).isChecked = true

                findViewById<RadioButton>(R.id.rb_time_1).text = dateList[0].name
                findViewById<RadioButton>(R.id.rb_time_2).text = dateList[1].name
            } else if (endTime - startTime == 259199000L){
                //三天
                var mString = "当天\n(" + DateUtils.getMonthDay2(startTime) + ")"
                var mYear = DateUtils.getYearMonthDay(startTime)
                var mStartTime = "$mYear 00:00:00"
                var mValue = DateUtils.getYearMonthDay(startTime) + " 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                mString = "近三天\n(" + DateUtils.getMonthDay2(startTime) + "~" + DateUtils.getMonthDay2(startTime + oneDayStamp * 2) + ")"
                mYear = DateUtils.getYearMonthDay(startTime + oneDayStamp * 2)
                mValue = "$mYear 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                mString = "近一周\n(" + DateUtils.getMonthDay2(startTime) + "~" + DateUtils.getMonthDay2(startTime + oneDayStamp * 6) + ")"
                mYear = DateUtils.getYearMonthDay(startTime + oneDayStamp * 6)
                mValue = "$mYear 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                findViewById<RadioButton>(R.id.rb_time_2).text = dateList[1].name
                findViewById<RadioButton>(R.id.rb_time_2).isChecked = true
                findViewById<RadioButton>(R.id.rb_time_1).text = dateList[0].name
                findViewById<RadioButton>(R.id.rb_time_3).text = dateList[2].name
            } else if (endTime - startTime == 86399000L){
                //一天
                var mString = "当天\n(" + DateUtils.getMonthDay2(startTime) + ")"
                var mYear = DateUtils.getYearMonthDay(startTime)
                var mStartTime = "$mYear 00:00:00"
                var mValue = DateUtils.getYearMonthDay(startTime) + " 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                mString = "近三天\n(" + DateUtils.getMonthDay2(startTime) + "~" + DateUtils.getMonthDay2(startTime + oneDayStamp * 2) + ")"
                mYear = DateUtils.getYearMonthDay(startTime + oneDayStamp * 2)
                mValue = "$mYear 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                mString = "近一周\n(" + DateUtils.getMonthDay2(startTime) + "~" + DateUtils.getMonthDay2(startTime + oneDayStamp * 6) + ")"
                mYear = DateUtils.getYearMonthDay(startTime + oneDayStamp * 6)
                mValue = "$mYear 23:59:59"
                dateList.add(VisitorAddDialogData(mString, 0, mStartTime, mValue))
                findViewById<RadioButton>(R.id.rb_time_1).text = dateList[0].name
                findViewById<RadioButton>(R.id.rb_time_1).isChecked = true
                findViewById<RadioButton>(R.id.rb_time_2).text = dateList[1].name
                findViewById<RadioButton>(R.id.rb_time_3).text = dateList[2].name
            }
            // Checks the purpose button that matches the stored type. Values outside 1 to 4 leave
            // all purpose buttons unchecked.
            when (visitorReviewVisitType) {
                1 -> {
                    findViewById<RadioButton>(R.id.rb_purpose_1).isChecked = true
                }
                2 -> {
                    findViewById<RadioButton>(R.id.rb_purpose_2).isChecked = true
                }
                3 -> {
                    findViewById<RadioButton>(R.id.rb_purpose_3).isChecked = true
                }
                4 -> {
                    findViewById<RadioButton>(R.id.rb_purpose_4).isChecked = true
                }
            }
            // Only the company name is shown. visitorReviewCompanyId already came from the extras,
            // so submit can go ahead without choosing a company again.
            val companyName = intent.getStringExtra("companyName")
            findViewById<TextView>(R.id.tv_company).text = companyName
        }

        // The choice depends on the companion photoServiceUrl. An empty string opens the photo
        // route, and any other value opens the viewer with that URL.
        findViewById<TextView>(R.id.tv_face).setOnClickListener {
            //已有面部照片则查看，否则去拍摄
            if (photoServiceUrl != "") {
                ARouterCenter.goVisitorLookFaceActivity(photoServiceUrl)
            } else {
                ARouter.getInstance().build("/needLogin/visitorFacePhoto").navigation()
            }
        }
        // The list's second field is what showDialog stores as visitorReviewNum. For example,
        // tapping "3人" sets the count to 3.
        findViewById<TextView>(R.id.tv_visitor_num).setOnClickListener {
            // This is the only caller, and type 2 is the only type showDialog handles.
            val mList = arrayListOf(VisitorAddDialogData("1人", 1),
                    VisitorAddDialogData("2人", 2),
                    VisitorAddDialogData("3人", 3),
                    VisitorAddDialogData("4人", 4),
                    VisitorAddDialogData("4人以上", 5))
            showDialog(2,mList)
        }
        // Copies the chosen range from dateList into the start and end strings. The index must
        // line up with the order in which the options were added.
        findViewById<MyRadioGroup>(R.id.my_rg_time)!!.setOnCheckedChangeListener { _, checkedId ->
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

        // Maps the four purpose buttons to the values 1 to 4 sent as the visit type.
        findViewById<MyRadioGroup>(R.id.my_rg_purpose)!!.setOnCheckedChangeListener { _, checkedId ->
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

        // Starts the company chooser for a result with request code 1. onActivityResult reads the
        // reply.
        findViewById<TextView>(R.id.tv_company).setOnClickListener {
            ARouter.getInstance().build("/needLogin/visitorCompanyChoose")
                    .navigation(this@AddVisitorReviewActivity, 1)
        }

        // Only shows a toast when the phone field loses focus. It blocks nothing; submit runs the
        // same check again.
        findViewById<EditText>(R.id.et_phone).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                //验证手机号码
                if (!ParkUtils.isPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                    ToastUtil.shortShow("手机号码有误")
                }
            }
        }

        // Same focus check for the ID card field. It warns even when the field is empty, while
        // submit accepts an empty ID.
        findViewById<EditText>(R.id.et_id).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                //验证身份证号
                if (!ParkUtils.isIdCard(findViewById<EditText>(R.id.et_id).text.toString())) {
                    ToastUtil.shortShow("身份证号填写有误")
                }
            }
        }

        // The checks run in order and stop at the first failure: name not empty, phone valid, ID
        // either empty or valid, company chosen. Only when all pass is the presenter called.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            //验证姓名
            if (findViewById<EditText>(R.id.et_name).text.isEmpty()) {
                ToastUtil.shortShow("请输入姓名")
            } else if (!ParkUtils.isPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                ToastUtil.shortShow("手机号码有误")
            } else if (findViewById<EditText>(R.id.et_id).text.isNotEmpty() && !ParkUtils.isIdCard(findViewById<EditText>(R.id.et_id).text.toString())) {
                ToastUtil.shortShow("身份证号填写有误")
            } else if (visitorReviewCompanyId == -1) {
                ToastUtil.shortShow("请选择拜访对象")
            } else {
                // The optional visit type and face id are passed as "" when still -1, otherwise as
                // the Int. That is why both arguments are written as if-expressions.
                if (isUpdate) {
                    mPresenter.updateVisitor(visitorReviewId,
                            visitorReviewCreateTime,
                            findViewById<EditText>(R.id.et_name).text.toString(),
                            findViewById<EditText>(R.id.et_phone).text.toString(),
                            visitorReviewCompanyId,
                            findViewById<EditText>(R.id.et_id).text.toString(),
                            findViewById<EditText>(R.id.et_mark).text.toString(),
                            visitorReviewStartTime,
                            visitorReviewEndTime,
                            if (visitorReviewVisitType == -1) "" else visitorReviewVisitType,
                            if (visitorReviewFaceId == -1) "" else visitorReviewFaceId,
                            visitorReviewNum, visitorReviewIsPark)
                } else {
                    // Same arguments as the update call, minus the record id and creation time.
                    mPresenter.addVisitor(findViewById<EditText>(R.id.et_name).text.toString(),
                            findViewById<EditText>(R.id.et_phone).text.toString(),
                            visitorReviewCompanyId,
                            findViewById<EditText>(R.id.et_id).text.toString(),
                            findViewById<EditText>(R.id.et_mark).text.toString(),
                            visitorReviewStartTime,
                            visitorReviewEndTime,
                            if (visitorReviewVisitType == -1) "" else visitorReviewVisitType,
                            if (visitorReviewFaceId == -1) "" else visitorReviewFaceId,
                            visitorReviewNum, visitorReviewIsPark)
                }
            }
        }
    }

    /**
     * Called back by the presenter after a successful add or update. The toast follows isUpdate,
     * then the screen closes.
     */
    override fun addSuccess() {
        if (isUpdate) {
            ToastUtil.shortShow("修改成功")
        }else{
            ToastUtil.shortShow("新增成功")
        }
        finish()
    }

    /**
     * The request code is not checked, so any RESULT_OK reply is read as a company choice. Other
     * result codes change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // The !! throws if an OK reply comes with no Intent. A reply without the extra stores
            // -1, which blocks submit again.
            visitorReviewCompanyId = data?.getIntExtra("visitorReviewCompanyId", -1)!!
            val virtualId = data.getIntExtra("virtualId",-1)
            val mCompanyName = data.getStringExtra("companyName")
            visitorReviewIsPark = data.getIntExtra("visitorReviewIsPark",0)
            // The name label and the presenter's company-authority load are updated only when
            // virtualId is present. The company id and the park flag are stored either way.
            if (virtualId != -1) {
                mPresenter.getCompanyAuthority(virtualId)
                findViewById<TextView>(R.id.tv_company).text = mCompanyName
            }
        }
    }

    /**
     * Each call inflates a new view and adapter for the given list. A tap closes the dialog, then
     * applies the item according to type; only type 2, the visitor count, is handled.
     */
    private fun showDialog(type: Int, list: List<VisitorAddDialogData>) {
        // The Dialog is created lazily with the CustomDialog style and kept in the field, so
        // onDestroy can dismiss it.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_visitor_add, null)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        val adapter = VisitorAddDialogAdapter(list)
        // position indexes the same list the adapter was built from, so list[position] is the
        // tapped item.
        adapter.setOnItemClickListener { _, _, position ->
            dialog!!.dismiss()
            when (type) {
                2 -> {
                    visitorReviewNum = list[position].visitorReviewVisitType
                    findViewById<TextView>(R.id.tv_visitor_num).text = list[position].name
                }
            }
        }
        rvList.adapter = adapter
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(true)// 外部点击取消
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    /**
     * Dismisses a dialog that is still showing before the activity goes away.
     */
    override fun onDestroy() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    private val dateList:ArrayList<VisitorAddDialogData> = arrayListOf()
    //一天的时间戳
    private val oneDayStamp = 86400000
    /**
     * Set only in edit mode, from the "startTime" and "endTime" extras. oneDayStamp is an Int, and
     * at most oneDayStamp × 6 = 518,400,000 is used, which fits in an Int before it is added to a
     * Long.
     */
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Both fields live for the whole process rather than one activity, and they are public.
     * initData clears them in add mode, and submit reads the face id at the moment the button is
     * pressed.
     */
    companion object {
        var visitorReviewFaceId = -1
        var photoServiceUrl: String = ""
    }

    /**
     * Only makes the company section visible. The position data itself is not used here.
     */
    override fun loadCompanyPositionSuccess(data: VisitorCompanyPositionData) {
        findViewById<View>(R.id.view_company).visibility = View.VISIBLE
    }

    /**
     * Hands window fitting to SystemFit for this activity.
     */
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
