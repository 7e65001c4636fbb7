/*
 * Shows two pull-to-refresh lists, a visitor list and a review list, switched by two tab labels,
 * and each is backed by its own ArrayList and adapter. Every onResume asks the presenter for both
 * lists. The presenter answers through loadSuccess and loadCheckSuccess, which replace the list
 * contents and hand them back to the adapter. Deletes go through one shared confirmation dialog. A
 * successful delete or pass sets a flag and triggers a reload, and the toast is shown only once
 * the refreshed data arrives.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ManageVisitorSystemPresenter
import com.belraren.modelmain.ui.adapter.ManageVisitorCheckAdapter
import com.belraren.modelmain.ui.adapter.ManageVisitorSystemAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.ManageVisitorSystemView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCheckData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystem
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystemData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_manage_visitor_system.*

@Route(path = "/needLogin/manageVisitorSystem")
class ManageVisitorSystemActivity : BaseActivity<ManageVisitorSystemPresenter>(), ManageVisitorSystemView, View.OnClickListener {
    override fun initPresenter() {
        mPresenter = ManageVisitorSystemPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manage_visitor_system
    }

    // Backs the visitor adapter. The click handlers index this list directly with the adapter's
    // position argument.
    private val list = ArrayList<ManageVisitorSystem>()
    private val list1 = ArrayList<ManageVisitorCheckData>()
    private lateinit var adapter: ManageVisitorSystemAdapter
    // Carry a pending toast across the async reload. Each is set in deleteSuccess or passSuccess,
    // then read and cleared by the next matching load callback, so the toast shows at most once
    // per success.
    private var deleteSuccess = false
    private var passSuccess = false

    private lateinit var adapter1: ManageVisitorCheckAdapter

    override fun initData() {
        tv_title.text = "访客管理"
        iv_back.setOnClickListener(this)
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        // Pulling this list reloads only the visitor list. Pulling swipe_refresh1 reloads only the
        // review list.
        swipe_refresh.setOnRefreshListener { mPresenter.loadData() }
        swipe_refresh1.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh1.setOnRefreshListener { mPresenter.showUnreviewedVisitorList() }
        // The screen starts with the visitor-list tab selected, which matches swipe_refresh and
        // tv_add_visitor being the shown views.
        selectTab(tv_visitor_list, tv_visitor_check)
        tv_visitor_list.setOnClickListener(this)
        tv_visitor_check.setOnClickListener(this)

        adapter = ManageVisitorSystemAdapter(list)
        val headerView = ParkUtils.getWhiteHead(mContext)
        adapter.setHeaderView(headerView)
        adapter.setEmptyView(ParkUtils.getEmptyVisitorView(mContext))
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goManageVisitorManageDetailActivity(list[position].visitorId)
        }
        // Any child view click on a row opens the delete confirmation in mode 0, for a visitor
        // deleted by visitorId.
        adapter.setOnItemChildClickListener { _, _, position ->
            showAckDialog(0, position)
        }
        rv_list.adapter = adapter

        adapter1 = ManageVisitorCheckAdapter(list1)
        val headerView1 = ParkUtils.getWhiteHead(mContext)
        adapter1.setHeaderView(headerView1)
        adapter1.setEmptyView(ParkUtils.getEmptyVisitorView(mContext))
        adapter1.setOnItemClickListener { _, _, position ->
            ARouterCenter.goManageVisitorCheckDetailActivity((list1[position].visitorReview).visitorReviewId)
        }
        // Mode 1 deletes a review record by its visitorReviewId instead.
        adapter1.setOnItemChildClickListener { _, _, position ->
            showAckDialog(1, position)
        }
        rv_list1.adapter = adapter1

        tv_add_visitor.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            // Switching tabs only toggles visibility and requests no reload. INVISIBLE keeps the
            // hidden list's layout space, and both lists stay loaded.
            R.id.tv_visitor_list -> {
                selectTab(tv_visitor_list, tv_visitor_check)
                swipe_refresh.visibility = View.VISIBLE
                swipe_refresh1.visibility = View.INVISIBLE
                tv_add_visitor.visibility = View.VISIBLE
            }
            R.id.tv_visitor_check -> {
                selectTab(tv_visitor_check, tv_visitor_list)
                swipe_refresh.visibility = View.INVISIBLE
                swipe_refresh1.visibility = View.VISIBLE
                tv_add_visitor.visibility = View.INVISIBLE
            }
            R.id.tv_add_visitor -> {
                ARouterCenter.goAddManageVisitorActivity(1)
            }
        }
    }

    // Reloading both lists here means that coming back from the add or detail screens shows
    // current data.
    override fun onResume() {
        super.onResume()
        mPresenter.loadData()
        mPresenter.showUnreviewedVisitorList()
    }

    private var dialog: Dialog? = null
    // One Dialog instance is reused, but its content is inflated again on each call. This lets the
    // listeners capture the current type and position. A type other than 0 or 1 just dismisses.
    private fun showAckDialog(type: Int, position: Int = 0) {
        if (null == dialog) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = contentView.findViewById<TextView>(R.id.tv_msg)
        val tvSure = contentView.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        tvMsg.text = "是否确定删除？"
        // The dialog closes before the delete request starts, so the result arrives later through
        // deleteSuccess or showErrorMsg.
        tvSure.setOnClickListener {
            dialog!!.dismiss()
            when (type) {
                0 -> {
                    mPresenter.delVisitors(list[position].visitorId.toString())
                }
                1 -> {
                    mPresenter.deleteVisitorRecord(list1[position].visitorReview.visitorReviewId.toString())
                }
            }
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(contentView)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    override fun onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed keeps it from
        // outliving its window.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
        super.onDestroy()
    }

    override fun loadSuccess(data: ManageVisitorSystemData) {
        swipe_refresh.isRefreshing = false
        rv_list.visibility = View.VISIBLE
        // The old data is cleared and the new data added, then the same list instance is passed to
        // setNewData. tv_right is only ever made visible here, when the result is non-empty.
        list.clear()
        list.addAll(data.visitorList)
        if (list.isNotEmpty()) {
            tv_right.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
        if (deleteSuccess) {
            deleteSuccess = false
            ToastUtil.shortShow("删除成功")
        }
    }

    override fun loadCheckSuccess(data: List<ManageVisitorCheckData>) {
        swipe_refresh1.isRefreshing = false
        rv_list1.visibility = View.VISIBLE
        list1.clear()
        list1.addAll(data)
        adapter1.setNewData(list1)
        if (passSuccess) {
            passSuccess = false
            ToastUtil.shortShow("通过成功")
        }
    }

    // The data is fetched again rather than the row removed locally. The success toast waits until
    // loadSuccess receives the new list.
    override fun deleteSuccess() {
        deleteSuccess = true
        mPresenter.loadData()
    }

    // A pass refreshes only the review list, where the passed record is shown.
    override fun passSuccess() {
        passSuccess = true
        mPresenter.showUnreviewedVisitorList()
    }

    // Both spinners are stopped because the error carries no sign of which request failed.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
        swipe_refresh1.isRefreshing = false
    }

    private fun selectTab(select: TextView, unSelect: TextView) {
        select.isSelected = true
        unSelect.isSelected = false
        // The underline v_1 shows only when the selected label's text equals this literal, and
        // otherwise v_2 shows. Which underline matches which tab therefore depends on the label
        // texts in the layout.
        if (select.text == "我的邀请函") {
            v_1.visibility = View.VISIBLE
            v_2.visibility = View.INVISIBLE
        } else {
            v_1.visibility = View.INVISIBLE
            v_2.visibility = View.VISIBLE
        }

    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
