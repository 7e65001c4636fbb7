/*
 * Lists a company's visitors and lets the user open, add or delete them. The list is reloaded from
 * the presenter on every onResume and on pull-to-refresh, and loadSuccess replaces the shared list
 * and hands it to the adapter. Tapping a row opens the detail screen with that visitor's id, while
 * the child click asks for confirmation and then calls delVisitors. After deleteSuccess the list
 * is reloaded, and the delete toast appears only once that reload completes, using the
 * deleteSuccess flag.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ManageVisitorCompanyPresenter
import com.belraren.modelmain.ui.adapter.ManageVisitorSystemAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.ManageVisitorCompanyView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorCompanyData
import com.syrira.shenhai.mvpbase.model.bean.ManageVisitorSystem
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_manage_visitor_company.*

@Route(path = "/needLogin/manageVisitorCompany")
class ManageVisitorCompanyActivity : BaseActivity<ManageVisitorCompanyPresenter>(), ManageVisitorCompanyView, View.OnClickListener {
    override fun initPresenter() {
        mPresenter = ManageVisitorCompanyPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manage_visitor_company
    }

    override fun initData() {
        tv_title.text = "访客管理"
        iv_back.setOnClickListener(this)
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        // Pull-to-refresh calls the same load as onResume. The spinner is stopped in loadSuccess.
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        // The adapter receives the same list instance that loadSuccess clears and refills. The
        // click handlers index into it by position.
        adapter = ManageVisitorSystemAdapter(list)
        adapter.setHeaderView(ParkUtils.getWhiteHead(mContext))
        adapter.setEmptyView(ParkUtils.getEmptyVisitorView(mContext))
        // The position is used directly as an index into list, and the visitorId is passed along
        // with true.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goManageVisitorManageDetailActivity(list[position].visitorId, true)
        }
        // child click is the delete action of an item
        adapter.setOnItemChildClickListener { _, _, position ->
            showAckDialog(position)
        }
        rv_list.adapter = adapter
        tv_add_visitor.setOnClickListener(this)
    }

    override fun loadSuccess(data: ManageVisitorCompanyData) {
        // Stops the refresh spinner whether this load came from a pull, onResume or a delete.
        swipe_refresh.isRefreshing = false
        rv_list.visibility = View.VISIBLE
        list.clear()
        list.addAll(data.visitors)
        // tv_right is only ever made visible here. An empty list leaves it as it was.
        if (list.isNotEmpty()) {
            tv_right.visibility = View.VISIBLE
        }
        adapter.setNewData(list)
        // The flag is cleared before the toast, so a later reload such as the next onResume does
        // not show it again.
        if (deleteSuccess) {
            deleteSuccess = false
            ToastUtil.shortShow("删除成功")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_add_visitor -> {
                // Coming back from the add screen triggers onResume, which reloads the list.
                ARouterCenter.goAddManageVisitorActivity(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including the first time it is shown. The first
        // load therefore happens here, not in initData.
        mPresenter.loadData()
    }

    // The position is captured when the dialog opens and read only on confirm, so list[position]
    // is whatever the list holds at that moment.
    private fun showAckDialog(position: Int) {
        if (dialog == null)
            dialog = Dialog(mContext, R.style.CustomDialog)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvMsg.text = "是否确定删除？"
        tvSure.setOnClickListener {
            dialog!!.dismiss()
            // The id is converted to a string for delVisitors. The list is not changed here but is
            // refreshed after deleteSuccess.
            mPresenter.delVisitors(list[position].visitorId.toString())
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private lateinit var adapter: ManageVisitorSystemAdapter
    private val list = ArrayList<ManageVisitorSystem>()
    private var dialog: Dialog? = null
    override fun onDestroy() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }
        super.onDestroy()
    }

    // Set by deleteSuccess and consumed by the next loadSuccess, so the toast appears only after
    // the refreshed list is shown.
    private var deleteSuccess = false

    // Instead of removing the item locally, the whole list is reloaded from the presenter.
    override fun deleteSuccess() {
        deleteSuccess = true
        mPresenter.loadData()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
