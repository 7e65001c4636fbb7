/*
 * Shows the detail of one service order, chosen by an osId read from the launching intent, and
 * lets the user edit its description or move on to the department-assignment and result screens.
 * initData wires the click listeners and reads osId. Every onResume asks the presenter to load
 * that id, and the loaded detail arrives in loadSuccess. loadSuccess maps the order status onto a
 * four-step progress bar, a set of action buttons and the contact and image fields, and hands
 * per-department results to dealResult. onClick switches the description between read-only and
 * editable, and editSuccess confirms a save.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ServiceDestDetailPresenter
import com.belraren.modelmain.ui.adapter.OrderHandleImgAdapter
import com.belraren.modelmain.ui.adapter.ServiceDestResultAdapter
import com.belraren.modelmain.ui.adapter.ServiceDestWorkerAdapter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.ServiceDestDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestDetailData
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_service_dest_detail.*

@Route(path = "/needLogin/serviceDestDetail")
class ServiceDestDetailActivity : BaseActivity<ServiceDestDetailPresenter>(), ServiceDestDetailView, View.OnClickListener {


    // Order service id from the "osId" intent extra. It stays 0 when the extra is absent, and it
    // is passed to every presenter and navigation call.
    private var osId: Int = 0

    // Holds the most recent detail; it is assigned only in loadSuccess.
    private var mDetailData:ServiceDestDetailData?=null
    override fun initPresenter() {
        mPresenter = ServiceDestDetailPresenter(mContext)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_service_dest_detail
    }

    // Reloads on every resume, so returning from the assignment or result screens shows the new
    // status. This relies on osId having been read in initData first.
    override fun onResume() {
        super.onResume()
        mPresenter.loadData(osId)
    }

    override fun initData() {
        findViewById<View>(R.id.toolbar).setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "服务详情"
        iv_back.setOnClickListener(this)
        osId = intent.getIntExtra("osId", 0)

        //编辑
        tv_edit.setOnClickListener(this)
        //重新分派
        tv_assign_new.setOnClickListener(this)
        //确认完成
        tv_ack_finished.setOnClickListener(this)
        //新增部门
        tv_assign.setOnClickListener(this)
        //n多处理结果
        tv_result_more.setOnClickListener(this)


    }

    // Fills the whole screen from one detail response. The osStatus branch decides how far the
    // progress bar is highlighted and which bottom buttons show. The remaining fields are set for
    // every status. A status outside 1 to 4 matches no branch, so only step 1 is highlighted and
    // the buttons keep their layout defaults.
    override fun loadSuccess(data: ServiceDestDetailData) {
        mDetailData =data
        // Step 1 is highlighted for every status, so only later steps need handling below.
        tv_progress_1.isSelected = true
        v_circle_1.isSelected = true
        //        (1-分派中 2-处理中 3-待确认，4-已完成)
        when(data.orderService.osStatus){
            // Status 1 shows the creation time and allows editing, confirming and adding
            // departments, but not reassigning. Department results are not shown.
            1->{
                //分派中
                tv_progress_tip.text = "服务待您处理"
                tv_time.text = DateUtils.getDetailDay(data.orderService.osCreateTime)
                tv_notice.visibility = View.VISIBLE
                tv_edit.visibility = View.VISIBLE      //编辑
                ll_bottom.visibility = View.VISIBLE
                tv_assign_new.visibility = View.GONE            //重新分派
                tv_ack_finished.visibility = View.VISIBLE       //确认完成
                tv_assign.visibility = View.VISIBLE             //新增部门


            }
            // Status 2 highlights up to step 2, shows the update time and locks the description,
            // leaving reassign as the only action.
            2->{
                //处理中
                v_line_1.isSelected = true                      //进度条
                tv_progress_2.isSelected = true
                v_circle_2.isSelected = true


                tv_progress_tip.text = "服务处理中"
                tv_time.text = DateUtils.getDetailDay(data.orderService.osUpdateTime)       //修改时间
                tv_notice.visibility = View.GONE                //待接单

                tv_edit.visibility = View.GONE                  //编辑
                tv_customer_requirements_des.isEnabled = false  //服务需求描述
                ll_bottom.visibility = View.VISIBLE
                tv_assign_new.visibility = View.VISIBLE         //重新分派
                tv_ack_finished.visibility = View.GONE          //确认完成
                tv_assign.visibility = View.GONE                //新增部门
                //处理结果
                dealResult(data)
            }
            // Status 3 highlights up to step 3, hides reassign and offers confirm and
            // add-department again.
            3->{
                v_line_1.isSelected = true                      //进度条
                tv_progress_2.isSelected = true
                v_circle_2.isSelected = true

                v_line_2.isSelected = true
                tv_progress_3.isSelected = true
                v_circle_3.isSelected = true

                tv_progress_tip.text = "服务待您确认"
                tv_time.text = DateUtils.getDetailDay(data.orderService.osUpdateTime)       //修改时间
                tv_notice.visibility = View.GONE                //待接单

                tv_edit.visibility = View.GONE                  //编辑
                tv_customer_requirements_des.isEnabled = false                 //服务需求描述
                ll_bottom.visibility = View.VISIBLE
                tv_assign_new.visibility = View.GONE            //重新分派
                tv_ack_finished.visibility = View.VISIBLE          //确认完成
                tv_assign.visibility = View.VISIBLE                //新增部门
                //处理结果
                dealResult(data)

            }
            4->{
                // A finished order with no department entries hides steps 2 and 3 and their lines.
                // v_line_4 then joins step 1 directly to step 4, and the order-level feedback
                // takes the place of the department results.
                if (data.dsList.isEmpty()) {
                    v_line_1.visibility = View.GONE
                    tv_progress_2.visibility = View.GONE
                    v_circle_2.visibility = View.GONE

                    v_line_2.visibility = View.GONE
                    tv_progress_3.visibility = View.GONE
                    v_circle_3.visibility = View.GONE

                    v_line_3.visibility = View.GONE
                    v_line_4.visibility = View.VISIBLE

                    //直接显示最终结果
                    val feedback = data.orderService.osFeedback
                    // The result card appears only when the feedback is non-empty; otherwise it
                    // keeps its current visibility.
                    if (!feedback.isNullOrEmpty()) {
                        cl_result.visibility = View.VISIBLE
                        tv_result.visibility = View.VISIBLE
                        tv_result.text = data.orderService.osFeedback
                    }

                } else {
                    v_line_1.isSelected = true                      //进度条
                    tv_progress_2.isSelected = true
                    v_circle_2.isSelected = true

                    v_line_2.isSelected = true
                    tv_progress_3.isSelected = true
                    v_circle_3.isSelected = true

                    v_line_3.isSelected = true
                    //处理结果
                    dealResult(data)
                }

                // Step 4 is highlighted in both branches, and the finish time is shown.
                tv_progress_4.isSelected = true
                v_circle_4.isSelected = true

                tv_progress_tip.text = "服务已处理完成"
                tv_time.text = DateUtils.getDetailDay(data.orderService.osFinishTime)       //完成时间
                tv_notice.visibility = View.GONE                //待接单

                tv_edit.visibility = View.GONE                  //编辑
                tv_customer_requirements_des.isEnabled = false                 //服务需求描述
                // The whole bottom bar is hidden, so a finished order offers no actions.
                ll_bottom.visibility = View.GONE
                tv_assign_new.visibility = View.GONE            //重新分派
                tv_ack_finished.visibility = View.GONE          //确认完成
                tv_assign.visibility = View.GONE                //新增部门

            }
        }
        //服务名称 orderTypeName
        tv_service_name.text = data.orderTypeName
        //osOrigin  1-微信 2-后台
        when(data.orderService.osOrigin){
            // osOrigin 1 or 2 picks the label. Any other value leaves the previous text in place.
            1->{
                tv_submit_method.text = "微信提交"
            }
            2->{
                tv_submit_method.text = "后台添加"
            }
        }

        //企业名称 osCompanyName
        val company = data.orderService.osCompanyName
        // Null or empty names fall back to placeholder text, while the address is shown as given.
        tv_contact_company.text =  if(company.isNullOrEmpty()) "无企业名称" else company

        //联系人 osUserName
        val userName = data.orderService.osUserName
        tv_contact_name.text =  if(userName.isNullOrEmpty()) "无联系人名称" else userName

        //地区  osCompanyAddress
        tv_contact_position.text = data.orderService.osCompanyAddress

        //call对方 osUserPhone
        iv_contact_call.setOnClickListener {
            // This listener is registered again on each load and replaces the previous one, so it
            // always dials the phone from the latest data.
            BaseUtils.Call(data.orderService.osUserPhone,mContext)
        }

        //需求描述
        if (tv_edit.text != "完成") {
            // While edit mode is on, the edit button reads "完成". Skipping here stops a reload, for
            // example on resume, from overwriting text the user is still typing.
            tv_customer_requirements_des.setText(data.orderService.osDescription)
        }

        val imgStr =data.orderService.osImgUrl

        if(!imgStr.isNullOrEmpty()){
            rv_customer_requirements_img.visibility  = View.VISIBLE
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

            // The image field is a comma-separated list, e.g. "a.jpg,b.jpg" gives two cells in a
            // three-column grid. An empty field leaves the grid's visibility unchanged.
            val strList = imgStr.split(",")
            val  mAdapter = OrderHandleImgAdapter(strList)
            rv_customer_requirements_img.layoutManager = staggeredGridLayoutManager
            rv_customer_requirements_img.adapter = mAdapter
        }

    }

    // Called for statuses 2 and 3, and for status 4 when dsList is non-empty. It does nothing for
    // an empty list. Otherwise it fills a single card for the first department, and it adds a list
    // of all departments when there is more than one.
    private fun dealResult(data: ServiceDestDetailData) {
        //处理结果
        if(data.dsList.isNotEmpty()){
            cl_result.visibility = View.VISIBLE
            //第一个显示
            if(rv_result.visibility !=View.VISIBLE){

                cl_result_0.visibility = View.VISIBLE
                tv_operator_name_0.text = data.dsList[0].odAdminName
                // Department status 1 to 3 shows the dispatch time from odCreateTime. Status 4
                // shows "已确认" with the confirmation time when depIsConfirm is true, otherwise
                // "已完成" with the finish time; both times come from odUpdateTime. Other values
                // leave the label unchanged.
                when(data.dsList[0].odStatus){
                    1->{
                        tv_operator_state_0.text = "待处理"
                        tv_operator_state_0.setBackgroundResource(R.drawable.shape_order_unhandle)
                        tv_operator_time_0.text ="派发时间："+DateUtils.getYearMonthDayHourMinute(data.dsList[0].odCreateTime)

                    }
                    2->{
                        tv_operator_state_0.text = "处理中"
                        tv_operator_state_0.setBackgroundResource(R.drawable.shape_order_handling)
                        tv_operator_time_0.text ="派发时间："+ DateUtils.getYearMonthDayHourMinute(data.dsList[0].odCreateTime)
                    }
                    3->{
                        tv_operator_state_0.text = "待确认"
                        tv_operator_state_0.setBackgroundResource(R.drawable.shape_order_wait_ack)
                        tv_operator_time_0.text ="派发时间："+  DateUtils.getYearMonthDayHourMinute(data.dsList[0].odCreateTime)
                    }
                    4->{
                        if (data.dsList[0].depIsConfirm) {

                            tv_operator_state_0.text = "已确认"
                            tv_operator_time_0.text ="确认时间："+  DateUtils.getYearMonthDayHourMinute(data.dsList[0].odUpdateTime)

                        } else {
                            tv_operator_state_0.text = "已完成"
                            tv_operator_time_0.text ="完成时间："+  DateUtils.getYearMonthDayHourMinute(data.dsList[0].odUpdateTime)
                        }
                        tv_operator_state_0.setBackgroundResource(R.drawable.shape_order_finished)
                    }
                }
                iv_operator_phone_0.setOnClickListener {
                    BaseUtils.Call(data.dsList[0].odAdminPhone,mContext)
                }
                // The worker list, the feedback and the images each appear only when present, so
                // an entry without them keeps those views in their current state.
                if(data.dsList[0].orderPersonList.isNotEmpty()){
                    v_line_horizontal_0.visibility = View.VISIBLE
                    rv_worker_0.visibility = View.VISIBLE
                    val mAdapter = ServiceDestWorkerAdapter(data.dsList[0].orderPersonList)
                    rv_worker_0.adapter = mAdapter
                }

                if(!data.dsList[0].odFeedback.isNullOrEmpty()){
                    v_line_worker_0.visibility = View.VISIBLE
                    tv_operator_des_tip_0.visibility = View.VISIBLE
                    tv_operator_des_0.visibility = View.VISIBLE
                    tv_operator_des_0.text = data.dsList[0].odFeedback
                }

                val feeImg = data.dsList[0].odImgUrl
                if(!feeImg.isNullOrEmpty()){
                    rv_operator_img_0.visibility = View.VISIBLE
                    val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

                    val strList = feeImg.split(",")
                    val  mAdapter = OrderHandleImgAdapter(strList)
                    rv_operator_img_0.layoutManager = staggeredGridLayoutManager
                    rv_operator_img_0.adapter = mAdapter
                }


            }

            // The adapter gets the entire list, including the first entry already shown on the
            // card. The "more" link is offered only while the list is still collapsed.
            if(data.dsList.size>1){
                if(rv_result.visibility !=View.VISIBLE){
                    tv_result_more.visibility = View.VISIBLE
                }
                val mAdapter =ServiceDestResultAdapter(data.dsList)
                rv_result.adapter =mAdapter
            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_edit -> {
                // The button's label is the edit-mode flag, and loadSuccess also checks it.
                // Changing these strings would break both checks.
                if(tv_edit.text =="编辑"){
                    tv_customer_requirements_des.isEnabled = true
                    tv_edit.text ="完成"
                    tv_edit.setCompoundDrawables(null,null,null,null)
                    tv_customer_requirements_des.setBackgroundResource(R.drawable.shape_cc_line_3)
                    // setPadding takes raw pixels, so the 20 is not scaled by screen density.
                    tv_customer_requirements_des.setPadding(20,20,20,20)
                    tv_customer_requirements_des.setSelection(tv_customer_requirements_des.length())
                }else{
                    tv_customer_requirements_des.isEnabled = false
                    tv_edit.text ="编辑"
                    val drawable = resources.getDrawable(R.drawable.ic_edit)
                    // setCompoundDrawables draws nothing without bounds, so the icon's intrinsic
                    // size is set first.
                    drawable.setBounds(0,0, drawable.intrinsicWidth,drawable.intrinsicHeight)
                    tv_edit.setCompoundDrawables(drawable,null,null,null)
                    tv_customer_requirements_des.setBackgroundResource(0)
                    tv_customer_requirements_des.setPadding(0,0,0,0)
                    // The text is sent only when leaving edit mode; the presenter's success is
                    // reported through editSuccess.
                    mPresenter.editRequire(osId,tv_customer_requirements_des.text.toString())
                }
            }
            // Reassigning and adding a department open the same screen with the same osId.
            R.id.tv_assign_new -> {//重新分派
                ARouterCenter.goServiceDestDepartmentActivity(osId)
            }
            R.id.tv_ack_finished -> {//确认完成
                ARouterCenter.goServiceDestResultActivity(osId)
            }
            R.id.tv_assign -> {//新增部门
                ARouterCenter.goServiceDestDepartmentActivity(osId)
            }
            R.id.tv_result_more -> {//查看多条处理结果
                // Expanding swaps the single card for the full list. Nothing here collapses it
                // again.
                cl_result_0.visibility = View.GONE
                tv_result_more.visibility = View.GONE
                rv_result.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    // Confirms a saved description; the field already shows the new text.
    override fun editSuccess() {
        toast("修改成功")
    }

    // Delegates window fitting to SystemFit for this activity.
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }


}
