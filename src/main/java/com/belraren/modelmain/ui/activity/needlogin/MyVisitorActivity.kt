/*
 * Shows the signed-in user's visitor registration records and lets them add, open or delete one.
 * The presenter loads the records on every resume and on pull-to-refresh. Results come back
 * through loadSuccess, which refills the list the adapter shows. A row tap opens that record's
 * detail screen. A tap on a row's child view stores the record id and asks for confirmation, and
 * confirming sends the delete. After deleteSuccess the records are reloaded, and the next
 * loadSuccess shows the success toast.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.MyVisitorPresenter
import com.belraren.modelmain.ui.adapter.MyVisitorAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.MyVisitorView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.MyVisitorData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_my_visitor.*

@Route(path = "/needLogin/myVisitor")
class MyVisitorActivity : BaseActivity<MyVisitorPresenter>(),
    MyVisitorView {

    // The adapter is given this same instance, and it is refilled in place on every load, so click
    // positions index into this list.
    private var list: ArrayList<MyVisitorData> = arrayListOf()
    private lateinit var adapter: MyVisitorAdapter
    private var dialog: Dialog? = null
    // Stays -1 until a row's child view is clicked, and is sent as a string when deletion is
    // confirmed.
    private var needDeleteId = -1
    // Set by deleteSuccess and cleared by the next loadSuccess, so the toast appears once, after
    // the reloaded list is shown.
    private var deleteSuccess = false

    override fun initPresenter() {
        mPresenter = MyVisitorPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_visitor

    override fun initData() {
        tv_title.text = "来访登记"
        iv_back.setOnClickListener {
            finish()
        }

        swipe_refresh.setColorSchemeResources(
            R.color.holo_blue_bright,
            R.color.holo_orange_light,
            R.color.holo_red_light,
            R.color.holo_green_light
        )
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }

        adapter = MyVisitorAdapter(list)
        adapter.setHeaderView(ParkUtils.getWhiteHead(mContext))
        adapter.setEmptyView(ParkUtils.getEmptyVisitorView(mContext))
        adapter.setOnItemClickListener { _, _, pos ->
            ARouterCenter.goVisitorReviewDetailActivity(list[pos].visitorReview.visitorReviewId)
        }
        adapter.setOnItemChildClickListener { adapter, view, pos ->
            needDeleteId = list[pos].visitorReview.visitorReviewId
            showAckDialog()
        }
        rv_list.adapter = adapter

        tv_add_visitor.setOnClickListener {
            ARouterCenter.interceptActivity(this, "/needLogin/addVisitorReview")
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here covers the first display and every return to the foreground, so initData
        // does not load on its own.
        mPresenter.loadData()
    }

    //删除确认弹窗
    private fun showAckDialog() {
        // The Dialog is created once, but its content view is inflated again and its listeners are
        // rebound on every call.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        tv_msg.text = "是否确定删除？"
        tv_sure.setOnClickListener {
            dialog!!.dismiss()
            // The dialog closes before the request is sent; the result arrives through
            // deleteSuccess or showErrorMsg.
            mPresenter.deleteVisitorRecord(needDeleteId.toString())
        }
        tv_cancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(view)
        // Touches outside the dialog do not close it, but the back key does.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    override fun onDestroy() {
        if (dialog != null) {
            // The reference is cleared only when the dialog is showing at destroy time.
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }
        super.onDestroy()
    }

    override fun loadSuccess(data: List<MyVisitorData>) {
        // Stops the pull-to-refresh spinner whether the load came from a swipe, a resume or a
        // delete.
        swipe_refresh.isRefreshing = false
        rv_list.visibility = View.VISIBLE
        list.clear()
        list.addAll(data)
        adapter.setNewData(list)
        if(deleteSuccess){
            deleteSuccess = false
            ToastUtil.shortShow("删除成功")
        }
    }

    override fun deleteSuccess() {
        deleteSuccess = true
        mPresenter.loadData()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        // Also stops the spinner on failure, so a failed refresh does not keep spinning.
        swipe_refresh.isRefreshing = false
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
