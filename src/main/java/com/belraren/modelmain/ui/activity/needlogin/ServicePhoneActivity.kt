/*
 * Shows two paged phone lists, contacts and services, behind two tabs, and lets the user text or
 * call any row. Picking a tab asks the presenter for the first page and shows a moving loading
 * icon. The presenter's success callbacks refill or extend the matching list, and its error
 * callback shows the error view. Both tabs share pageIndex and totalPage, so each tab switch or
 * pull-to-refresh resets them when its first page arrives. The loading icon follows a looping
 * curve driven by an animator that calls setFab until a load succeeds or fails.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.ServicePhonePresenter
import com.belraren.modelmain.ui.adapter.ContactAdapter
import com.belraren.modelmain.ui.adapter.ServeAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.view.ServicePhoneView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ContactPhone
import com.syrira.shenhai.mvpbase.model.bean.ContactPhoneData
import com.syrira.shenhai.mvpbase.model.bean.ServicePhone
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_service_phone.*

@Route(path = "/needLogin/servicePhone")
class ServicePhoneActivity : BaseActivity<ServicePhonePresenter>(),ServicePhoneView {
    private lateinit var mContactAdapter: ContactAdapter
    private lateinit var mServeAdapter: ServeAdapter
    private val mContactList = ArrayList<ContactPhone>()
    private val mServeList = ArrayList<ServicePhone>()

    // Next page to request: set to 2 once page 1 loads and raised by one after each further page,
    // so with totalPage 3 the adapter asks for pages 2 and 3, then stops at 4.
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = ServicePhonePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_phone
    }

    override fun initData() {
        tv_title.text = "服务电话"
        iv_back.setOnClickListener { finish() }
        tv_contact.setOnClickListener { selectTab(tv_contact, tv_serve) }
        tv_serve.setOnClickListener { selectTab(tv_serve, tv_contact) }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            if (tv_contact.isSelected) {
                mPresenter.loadContactList()
            } else {
                mPresenter.loadServeList()
            }
        }
        mContactAdapter = ContactAdapter(mContactList)
        mContactAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Stops only once pageIndex has passed totalPage, so the page equal to totalPage
                // is still fetched.
                if (pageIndex > totalPage) {
                    mContactAdapter.loadMoreEnd()
                } else {
                    mPresenter.loadMoreContactList(pageIndex)
                }
            }

        }, rv_contact)
        mContactAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (view.id == R.id.iv_msg) {
                    // The position i indexes mContactList directly, which matches the rows because
                    // the adapter was handed this same list.
                    BaseUtils.sendSMS(mContactList[i].contactInformationPhone, mContext)
                } else if (view.id == R.id.iv_call) {
                    BaseUtils.Call(mContactList[i].contactInformationPhone, mContext)
                }
            }

        }
        rv_contact.adapter = mContactAdapter
        mServeAdapter = ServeAdapter(mServeList)
        mServeAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (pageIndex > totalPage) {
                    mServeAdapter.loadMoreEnd()
                } else {
                    mPresenter.loadMoreServeList(pageIndex)
                }
            }

        }, rv_serve)
        mServeAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (view.id == R.id.iv_msg) {
                    BaseUtils.sendSMS(mServeList[i].serveContactTelephone, mContext)
                } else if (view.id == R.id.iv_call) {
                    BaseUtils.Call(mServeList[i].serveContactTelephone, mContext)
                }
            }

        }
        rv_serve.adapter = mServeAdapter
        // Starts on the contacts tab, which also fires its first load.
        selectTab(tv_contact, tv_serve)
        // Restarts the motion selectTab just began; rotateAnim cancels any running animator first,
        // so only one drives the icon.
        rotateAnim(iv_loading)
    }

    override fun loadContactSuccess(data: ContactPhoneData) {
        cl_loading.visibility = View.GONE
        animation.cancel()
        ll_error.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        // Page 1 has just arrived, so the next load-more asks for page 2.
        pageIndex = 2
        // Refills the existing list in place rather than swapping it, since the click listeners
        // read rows from this instance.
        mContactList.clear()
        mContactList.addAll(data.partList)
        mContactAdapter.setNewData(mContactList)
    }

    override fun loadContactMoreSuccess(data: ContactPhoneData) {
        // Raised only on success; on failure showErrorMsg leaves pageIndex unchanged, so the next
        // request asks for the same page.
        pageIndex++
        mContactAdapter.addData(data.partList)
        mContactAdapter.loadMoreComplete()
    }

    override fun loadServeSuccess(data: ServicePhoneData) {
        cl_loading.visibility = View.GONE
        animation.cancel()
        ll_error.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        // The service response reports its page count in totalPage, unlike the contact response's
        // total.
        totalPage = data.totalPage
        pageIndex = 2
        mServeList.clear()
        mServeList.addAll(data.list)
        mServeAdapter.setNewData(mServeList)
    }

    override fun loadServeMoreSuccess(data: ServicePhoneData) {
        pageIndex++
        mServeAdapter.addData(data.list)
        mServeAdapter.loadMoreComplete()
    }

    private fun selectTab(textView1: TextView, textView2: TextView) {
        textView1.isSelected = true
        textView2.isSelected = false
        // Tests tv_contact instead of the argument; this works because every call passes the two
        // tabs as a pair.
        if (tv_contact.isSelected) {
            rv_contact.visibility = View.VISIBLE
            rv_serve.visibility = View.INVISIBLE
            mPresenter.loadContactList()
            cl_loading.visibility = View.VISIBLE
            rotateAnim(iv_loading)
        } else {
            rv_serve.visibility = View.VISIBLE
            rv_contact.visibility = View.INVISIBLE
            mPresenter.loadServeList()
            cl_loading.visibility = View.VISIBLE
            rotateAnim(iv_loading)
        }
    }

    // Hides the loader and the refresh spinner, then shows the error layout; the lists keep their
    // current rows.
    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        cl_loading.visibility = View.GONE
        animation.cancel()
        swipe_refresh.isRefreshing = false
        ll_error.visibility = View.VISIBLE
    }

    private lateinit var path: AnimatorPath
    private lateinit var animation: ValueAnimator
    // The path runs from the origin to (100, 0), bending toward (50, -50), and then back to the
    // origin, bending toward (50, 50). The animator interpolates the first three path points with
    // BezierEvaluator.
    private fun rotateAnim(view: View) {
        // Avoids two animators writing the icon's position at once when tabs switch or loads
        // restart.
        if (::animation.isInitialized) animation.cancel()
        path = AnimatorPath()
        path.moveTo(0f, 0f)
        path.secondBesselCurveTo(50f, -50f, 100f, 0f)
        path.secondBesselCurveTo(50f, 50f, 0f, 0f)
        // The property name "fab" makes the animator call setFab on this activity with each
        // evaluated PathPoint.
        animation = ObjectAnimator.ofObject(this, "fab",
                BezierEvaluator(), path.points[0], path.points[1], path.points[2])
        animation.interpolator = LinearInterpolator()
        animation.duration = 1500
        // Ten repeats mean eleven 1500 ms passes in all, about 16.5 seconds, unless a load
        // callback cancels it sooner.
        animation.repeatCount = 10
        animation.start()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun onDestroy() {
        // Cancelled before teardown so the animator stops calling setFab on views of a destroyed
        // activity.
        if (::animation.isInitialized) animation.cancel()
        super.onDestroy()
    }


    // Called by the "fab" property animator built in rotateAnim.
    fun setFab(newLoc: PathPoint) {
        // Translation offsets the icon from its laid-out position, so the path's origin is the
        // icon's resting spot.
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }

}
