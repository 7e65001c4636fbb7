/*
 * Shows the detail of one company service order as a read-only page. initData reads the order id
 * from the intent and wires the toolbar and evaluate button. onResume asks the presenter to load
 * that id, and the presenter reports back through loadSuccess. loadSuccess keeps the data for the
 * evaluate click, sets the progress header from odStatus, and rebuilds the form rows from the JSON
 * in odJson. Because loading happens on every resume, loadSuccess can run many times and must
 * leave the page as if it were drawn once.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.CompanyServiceDetailPresenter
import com.belraren.modelmain.ui.adapter.OrderHandleImgAdapter
import com.belraren.modelmain.ui.widget.FlowRadioGroup
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.CompanyServiceDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceDetailData
import com.syrira.shenhai.mvpbase.utils.SystemFit

import kotlinx.android.synthetic.main.activity_company_service_detail.*

import org.json.JSONArray

/**
 * 企业服务详情
 */
@Route(path = "/needLogin/companyServiceDetail")
class CompanyServiceDetailActivity : BaseActivity<CompanyServiceDetailPresenter>(), CompanyServiceDetailView {

    /**
     * 订单id
     */
    private var odId: Int = 0

    /**
     * 数据
     */
    private lateinit var detailData: CompanyServiceDetailData

    override fun initPresenter() {
        mPresenter = CompanyServiceDetailPresenter(this.getMContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_service_detail
    }

    override fun initData() {
        // Falls back to 0 when the extra is missing, and that 0 is then passed to loadData
        // unchanged.
        odId = intent.getIntExtra("odId", 0)
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "企业服务详情"
        iv_back.setOnClickListener { finish() }
        tv_evaluate.setOnClickListener {
            // Uses the detailData stored by loadSuccess. Commenting opens only when isComment is
            // 0; once commented, tapping does nothing.
            if (detailData.isComment == 0) {
                //评价
                ARouterCenter.goCompanyServiceCommentActivity(odId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity comes back to the foreground, not only once, so the order is
        // fetched again and loadSuccess redraws the whole page with the latest state.
        mPresenter.loadData(odId)
    }

    override fun loadSuccess(data: CompanyServiceDetailData) {
        // Clears the form rows built by an earlier call; without this, each resume would append a
        // second copy of every field.
        ll_content.removeAllViews()
        detailData = data
        //加载基础信息
        when (data.odStatus) {
            1 -> {
                tv_progress_center.setTextColor(Color.parseColor("#AAAAAA"))
                tv_progress_end.setTextColor(Color.parseColor("#AAAAAA"))
                iv_progress.setImageResource(R.drawable.ic_order_service_progress_1)
                tv_progress_desc.text = "您的需求已提交"
                // Each state shows a different timestamp: creation time here, odUpdateTime for
                // states 2 and 3, and odFinishTime for state 4.
                tv_time_start.text = DateUtils.getDetailDay(data.odCreateTime)
                tv_tip.visibility = View.VISIBLE

                v_progress.visibility = View.GONE
                iv_manager.visibility = View.GONE
                tv_feedback_tip.visibility = View.GONE
                tv_feedback.visibility = View.GONE

                tv_progress_state.setBackgroundResource(R.drawable.shape_ff6363_9)
                tv_progress_state.text = "待处理"

                tv_evaluate.visibility = View.GONE
            }
            2, 3 -> {
                tv_progress_center.setTextColor(Color.parseColor("#ff666666"))
                tv_progress_end.setTextColor(Color.parseColor("#AAAAAA"))
                iv_progress.setImageResource(R.drawable.ic_order_service_progress_2)
                tv_progress_desc.text = "服务任务已派发"
                tv_time_start.text = DateUtils.getDetailDay(data.odUpdateTime)
                tv_tip.visibility = View.GONE

                v_progress.visibility = View.VISIBLE
                iv_manager.visibility = View.VISIBLE
                tv_feedback_tip.visibility = View.VISIBLE
                tv_feedback.visibility = View.VISIBLE
                tv_feedback.text = "您的服务任务已经派发，请耐心等待服务人员为您服务~"

                tv_progress_state.setBackgroundResource(R.drawable.shape_5aa8ff_9)
                tv_progress_state.text = "处理中"

                tv_evaluate.visibility = View.GONE
            }
            4 -> {
                tv_progress_center.setTextColor(Color.parseColor("#ff666666"))
                tv_progress_end.setTextColor(Color.parseColor("#ff666666"))
                // A hasPersonOrder of 0 picks the fourth progress image, and any other value picks
                // the third.
                if (data.hasPersonOrder == 0) {
                    iv_progress.setImageResource(R.drawable.ic_order_service_progress_4)
                } else {
                    iv_progress.setImageResource(R.drawable.ic_order_service_progress_3)
                }
                tv_progress_desc.text = "您的服务已处理完成"
                tv_time_start.text = DateUtils.getDetailDay(data.odFinishTime)
                tv_tip.visibility = View.GONE

                v_progress.visibility = View.VISIBLE
                iv_manager.visibility = View.VISIBLE
                tv_feedback_tip.visibility = View.VISIBLE
                tv_feedback.visibility = View.VISIBLE
                tv_evaluate.visibility = View.VISIBLE
                // The evaluate button appears only in state 4, and its label follows the same
                // isComment flag that the click handler checks.
                if (data.isComment == 0) {
                    tv_evaluate.text = "评价"
                } else {
                    tv_evaluate.text = "已评价"
                }
                // Unlike states 2 and 3, which show fixed text, the finished state shows the
                // feedback string from the server.
                tv_feedback.text = data.odFeedback

                tv_progress_state.setBackgroundResource(R.drawable.shape_17c930_9)
                tv_progress_state.text = "已完成"
            }
        }

        tv_request_tip.text = data.orderTypeName

        //加载动态表单
        val jsonArray = JSONArray(data.odJson)
        // odJson must be a JSON array; JSONArray throws on malformed text and nothing here catches
        // it. Each element is an object whose type picks the row layout, with label as the title
        // and value as the content.
        for (index in 0 until jsonArray.length()) {
            val mObject = jsonArray.optJSONObject(index)
            val type = mObject.optString("type")
            // Types other than text, textarea, radio and file add no row; optString returns an
            // empty string for a missing type, so such entries are skipped too.
            when (type) {
                "text" -> {
                    val view = LayoutInflater.from(getMContext()).inflate(R.layout.item_service_add_text, null)
                    val title = view.findViewById<TextView>(R.id.tv_text_tip)
                    title.text = mObject.optString("label")
                    val content = view.findViewById<EditText>(R.id.et_text)
                    // The EditText is disabled and greyed so the submitted answer is shown but
                    // cannot be edited; the textarea branch below follows the same pattern.
                    content.isEnabled = false
                    content.setBackgroundResource(R.drawable.shape_fa_3)
                    content.setTextColor(Color.parseColor("#999999"))
                    content.setText(mObject.optString("value"))
                    ll_content.addView(view)
                }
                "textarea" -> {
                    val view = LayoutInflater.from(getMContext()).inflate(R.layout.item_service_add_textarea, null)
                    val title = view.findViewById<TextView>(R.id.tv_area_tip)
                    title.text = mObject.optString("label")
                    val content = view.findViewById<EditText>(R.id.et_area)
                    content.isEnabled = false
                    content.setBackgroundResource(R.drawable.shape_fa_3)
                    content.setTextColor(Color.parseColor("#999999"))
                    content.setText(mObject.optString("value"))
                    ll_content.addView(view)
                }
                "radio" -> {
                    val view = LayoutInflater.from(getMContext()).inflate(R.layout.item_service_add_radio, null)
                    val title = view.findViewById<TextView>(R.id.tv_select_tip)
                    title.text = mObject.optString("label")
                    val rg = view.findViewById<FlowRadioGroup>(R.id.rg_select)!!
                    val options = mObject.optJSONArray("options")
                    // value is compared with each option's key by Kotlin ==, that is equals, so
                    // the types must agree: a key of 1 and a value of 1 check the button, while a
                    // key of 1 and a value of "1" leave it unchecked.
                    val value = mObject.opt("value")
                    for (i in 0 until options.length()) {
                        val options = options.optJSONObject(i)
                        val radio = LayoutInflater.from(getMContext())
                                .inflate(R.layout.item_service_add_radio_button, null) as RadioButton
                        // The option's value field is the visible label; key is used only for
                        // matching against the selected value.
                        radio.text = options.optString("value")
                        radio.isChecked = options.opt("key") == value
                        radio.isEnabled = false
                        rg.addView(radio)
                    }
                    ll_content.addView(view)
                }
                "file" -> {
                    // Any exception while building the image row, such as value not being an array
                    // so that iArray is null, is printed and only this row is dropped; later
                    // fields are still added.
                    try {
                        val view = LayoutInflater.from(getMContext()).inflate(R.layout.item_service_add_file, null)
                        val tip = view.findViewById<TextView>(R.id.tv_img_tip)
                        tip.visibility = View.GONE
                        val img = view.findViewById<RecyclerView>(R.id.rv_img)
                        // Lays the images out three per row, scrolling vertically.
                        val layout = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                        val iArray = mObject.optJSONArray("value")
                        val imgList = arrayListOf<String>()
                        for (iIndex in 0 until iArray.length()) {
                            // Each element is turned into a string with toString, so the adapter
                            // receives a plain list of strings.
                            imgList.add(iArray[iIndex].toString())
                        }
                        val adapter = OrderHandleImgAdapter(imgList)
                        img.layoutManager = layout
                        img.adapter = adapter
                        ll_content.addView(view)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
