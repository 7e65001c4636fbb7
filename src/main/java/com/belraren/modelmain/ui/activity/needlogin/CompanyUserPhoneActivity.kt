/*
 * Shows a searchable, paged company phone directory with call and SMS buttons on each row.
 * initData wires the views, makes the first unfiltered load and starts the loading animation. The
 * presenter answers through loadSuccess, loadMoreSuccess or showErrorMsg. loadSuccess replaces the
 * shared list and sets pageIndex to 2, and each load-more requests pageIndex until it passes
 * totalPage. The loading animation moves iv_loading through setFab, which ObjectAnimator finds
 * from the property name "fab".
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.CompanyUserPhonePresenter
import com.belraren.modelmain.ui.adapter.CompanyUserPhoneAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.CompanyUserPhoneView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhone
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_company_user_phone.*

/**
 * Describe:通讯录-企业
 */
@Route(path = "/needLogin/companyUserPhone")
class CompanyUserPhoneActivity : BaseActivity<CompanyUserPhonePresenter>(), CompanyUserPhoneView {


    private lateinit var path: AnimatorPath
    // Page count reported by the last full load; load-more compares pageIndex against it.
    private var totalPage: Int = 0
    // Next page to request. With totalPage 3: after loadSuccess it is 2, then 3, then 4, and at 4
    // > 3 load-more ends.
    private var pageIndex: Int = 0
    private lateinit var mAdapter: CompanyUserPhoneAdapter
    // Backs the adapter; the row click handler reads phone numbers from it by adapter position.
    private val list = ArrayList<CompanyUserPhone>()
    // Assigned only in rotateAnim; loadSuccess and showErrorMsg cancel it without a check, so they
    // rely on initData having called rotateAnim.
    private lateinit var animation: ValueAnimator

    override fun initPresenter() {
        mPresenter = CompanyUserPhonePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_user_phone
    }

    override fun initData() {
        tv_title.text = "企业通讯录"
        iv_back.setOnClickListener { finish() }
        // 清除搜索条件
        iv_clear.setOnClickListener {
            et_search.setText("")
        }
        //SwipeRefreshLayout刷新颜色
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light,
                R.color.holo_green_light)
        // 刷新
        swipe_refresh.setOnRefreshListener {
            // Pull-to-refresh keeps the current trimmed search term; a blank box reloads the
            // unfiltered directory.
            if (et_search.text.toString().trim().isNotEmpty()) {
                mPresenter.loadData(et_search.text.toString().trim())
            } else {
                mPresenter.loadData()
            }
        }
        mAdapter = CompanyUserPhoneAdapter(list)
        mAdapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无通讯信息"))
        mAdapter.setOnLoadMoreListener({
            // Once every page has been requested, the adapter is told there is no more data
            // instead of calling the presenter again.
            if (pageIndex > totalPage) {
                mAdapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        // 拨打电话，发送短信
        mAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_msg) {//发送短信
                // Both actions take the number from the row tapped, using the same position as the
                // adapter.
                BaseUtils.sendSMS(list[position].userMobile,mContext)
            } else if (view.id == R.id.iv_call) {//拨打电话
                BaseUtils.Call(list[position].userMobile,mContext)
            }
        }
        rv_list.adapter = mAdapter
        mPresenter.loadData()
        // 搜索回车键
        et_search.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    //搜索的工作，此时应该拿到输入框的内容，将内容发送给服务器
                    hideKeyboard(et_search)
                    // Unlike refresh, this sends the trimmed text even when it is empty.
                    mPresenter.loadData(textView.text.toString().trim())
                }
            }
            // Returning false reports the action as not consumed, so default IME handling still
            // runs.
            false
        })
        // 搜索框监听
        et_search.addTextChangedListener(object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (s.isEmpty()) {
                        var drawable = mContext.resources.getDrawable(R.drawable.ic_search)
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)//这里设置图标大小，不设置默认不显示
                        et_search.setCompoundDrawables(drawable, null, null, null)
                    }
                    // Clearing the box, including through iv_clear, restores the search icon,
                    // hides the clear button and reloads the full directory.
                    if (s.isEmpty()) {
                        var drawable = mContext.resources.getDrawable(R.drawable.ic_search)
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)//这里设置图标大小，不设置默认不显示
                        et_search.setCompoundDrawables(drawable, null, null, null)
                        iv_clear.visibility = View.GONE
                        // 重新请求数据
                        mPresenter.loadData()
                    } else {
                        // With text present, the search icon is removed and the clear button is
                        // shown.
                        et_search.setCompoundDrawables(null, null, null, null)
                        iv_clear.visibility = View.VISIBLE
                    }
                }
            }
        })
        // Started after the first load is requested, so the spinner runs while that request is
        // pending.
        rotateAnim(iv_loading)
    }

    override fun loadSuccess(data: CompanyUserPhoneData) {
        cl_loading.visibility = View.GONE
        animation.cancel()
        rv_list.visibility = View.VISIBLE
        ll_error.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        totalPage = data.totalPage
        // Page 1 came from loadData, so the next load-more asks for page 2.
        pageIndex = 2
        list.clear()
        list.addAll(data.userPhones)
        // Replaces the adapter contents, so a search or refresh drops any pages appended by
        // load-more.
        mAdapter.setNewData(list)

    }

    override fun loadMoreSuccess(data: CompanyUserPhoneData) {
        // Raised only on success, so a failed load-more never skips a page.
        pageIndex ++
        mAdapter.addData(data.userPhones)
        mAdapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        cl_loading.visibility = View.GONE
        animation.cancel()
        ll_error.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
    }

    // 收起键盘
    private fun hideKeyboard(view: View) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {
        // The isInitialized check avoids an UninitializedPropertyAccessException when the activity
        // ends before rotateAnim ran.
        if (::animation.isInitialized) animation.cancel()
        super.onDestroy()
    }

    private fun rotateAnim(view: View) {
        path = AnimatorPath()
        path.moveTo(0f, 0f)
        path.secondBesselCurveTo(50f, -50f, 100f, 0f)
        path.secondBesselCurveTo(50f, 50f, 0f, 0f)

        val point0 = path.points[0]
        val point1 = path.points[1]
        val point2 = path.points[2]
        // ObjectAnimator calls setFab on this activity with each value BezierEvaluator produces
        // between the three points, so setFab must keep that name and stay public.
        animation = ObjectAnimator.ofObject(this, "fab", BezierEvaluator(), point0, point1, point2)
        animation.interpolator = LinearInterpolator()
        animation.duration = 1500
        // Ten repeats mean eleven passes of 1500 ms, about 16.5 seconds, after which the spinner
        // stops even if loading continues.
        animation.repeatCount = 10
        animation.start()
    }

    fun setFab(newLoc: PathPoint) {
        // Translation is applied relative to the view's laid-out position, so the path coordinates
        // are offsets from that spot.
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
