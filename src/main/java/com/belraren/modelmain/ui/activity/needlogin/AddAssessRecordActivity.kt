/*
 * Screen for entering one assessment record: the user picks a company, a project, an information
 * type, an optional date and a detail text, and the presenter submits them. initData sets up two
 * three-column grids and asks the presenter to load projects, which come back through loadSuccess.
 * The company comes back from a separate picker screen through onActivityResult. Tapping save
 * checks the shared selection state, then calls addAssess. addSuccess closes the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.content.Intent
import android.support.v7.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.AddAssessRecordPresenter
import com.belraren.modelmain.ui.adapter.AddAssessAdapter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.AddAssessRecordView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_add_assess_record.*

import java.util.Date

/**
 * 添加考核记录
 */
@Route(path = "/needLogin/addAssessRecord")
class AddAssessRecordActivity : BaseActivity<AddAssessRecordPresenter>(), AddAssessRecordView {
    /**
     * list holds the projects from loadSuccess, and list1 holds the two fixed information types.
     * Save reads which entries the user marked through each item's isSelected flag.
     */
    private val list = ArrayList<AssessProjectData>()
    private val list1 = ArrayList<AssessProjectData>()
    private lateinit var adapter: AddAssessAdapter
    private lateinit var adapter1: AddAssessAdapter
    /**
     * -1 means no company has been chosen yet, and save refuses to continue until onActivityResult
     * replaces it.
     */
    private var assessDailyRecordCompanyId = -1
    private var assessDailyRecordCompanyName = ""
    private var assessDailyRecordProjectId = -1
    /**
     * Holds the 1-based position of the chosen list1 entry, so the first entry gives 1 and the
     * second gives 2.
     */
    private var assessDailyRecordType = -1
    /**
     * Stays null unless the time picker is used, in which case save sends an empty time string.
     */
    var selectDate: Date? = null

    override fun initPresenter() {
        mPresenter = AddAssessRecordPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_add_assess_record

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        // Both entries share id 0, so save tells them apart only by position, never by id.
        list1.add(AssessProjectData(0, "加分项"))
        list1.add(AssessProjectData(0, "减分项"))
        val lm = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val lm1 = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        adapter = AddAssessAdapter(list)
        adapter1 = AddAssessAdapter(list1)
        rv_project.layoutManager = lm
        rv_msg_type.layoutManager = lm1
        rv_project.adapter = adapter
        rv_msg_type.adapter = adapter1
        // The project grid starts empty and fills only when loadSuccess delivers data.
        mPresenter.loadData()
        // 选择企业
        tv_select_company.setOnClickListener {
            // CHOOSE_COMPANY is passed as the request code, so the picker's result comes back
            // through onActivityResult.
            ARouter.getInstance().build("/needLogin/assessSelectCompany")
                    .navigation(this@AddAssessRecordActivity, ApiConfig.CHOOSE_COMPANY)
        }
        // 选择时间
        tv_select_time.setOnClickListener {
            TimePickerBuilder(this@AddAssessRecordActivity, OnTimeSelectListener { date, _ ->
                selectDate = date
                tv_select_time.text = DateUtils.getYearMonthDay(date.time)
            }).build().show()
        }
        // 保存
        tv_save.setOnClickListener {
            if (assessDailyRecordCompanyId == -1) {
                "请选择企业".toast()
                return@setOnClickListener
            }
            // If several projects are selected, the last one in list order wins. The value is reset
            // on each tap of save.
            assessDailyRecordProjectId = -1
            assessDailyRecordType = -1
            list.forEach {
                if (it.isSelected)
                    assessDailyRecordProjectId = it.assessProjectId
            }
            // i is incremented before the check, which makes the first entry 1 and the second 2.
            // If both are selected, the type is 2.
            var i = 0
            list1.forEach {
                i++
                if (it.isSelected)
                    assessDailyRecordType = i
            }
            if (assessDailyRecordProjectId == -1) {
                "请选择考核项目".toast()
                return@setOnClickListener
            }
            if (assessDailyRecordType == -1) {
                "请选择信息类型".toast()
                return@setOnClickListener
            }
            // Only the day part of the chosen date is kept, and the time of day is fixed at
            // midnight.
            val timeStr = if (selectDate != null) {
                DateUtils.getYearMonthDay(selectDate!!.time) + " 00:00:00"
            } else {
                ""
            }
            // The detail text is sent as typed, even when it is empty.
            mPresenter.addAssess(assessDailyRecordCompanyId,
                    assessDailyRecordCompanyName, assessDailyRecordProjectId,
                    assessDailyRecordType, et_detail.text.toString(), timeStr)
        }
    }

    override fun addSuccess() {
        "新增成功".toast()
        finish()
    }

    /**
     * Clearing first stops a repeated load from appending duplicate projects, and the adapter is
     * then handed the refreshed list.
     */
    override fun loadSuccess(data: List<AssessProjectData>) {
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code CHOOSE_COMPANY must match the one passed to navigation when the company picker is
        // opened.
        if (resultCode == RESULT_OK && requestCode == ApiConfig.CHOOSE_COMPANY) {
            // If the company id is missing from the returned intent, the default of -1 leaves save
            // blocked.
            assessDailyRecordCompanyId = data?.getIntExtra("companyId", -1)!!
            assessDailyRecordCompanyName = data?.getStringExtra("companyName")!!
            tv_select_company.text = assessDailyRecordCompanyName
        }
    }
}
