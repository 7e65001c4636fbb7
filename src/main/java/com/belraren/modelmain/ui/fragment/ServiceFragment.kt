/*
 * Shows service entries in a four-column grid and opens the page that matches the tapped entry. At
 * startup the entries come from the JSON cached in shared preferences. Each time the fragment
 * becomes visible, the presenter reloads them, and loadSuccess replaces the list and writes the
 * new data back to that cache. A click is routed by serviceType, then serviceState, then the exact
 * service name, to a web page or a login-guarded ARouter path. One entry instead asks the
 * presenter for permission, and getOrderHandlePermissionSuccess then picks the route.
 */
package com.belraren.modelmain.ui.fragment

import android.support.v7.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.ServicePresenter
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.adapter.ServiceAdapter
import com.belraren.modelmain.view.ServiceView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.ServiceBean
import com.syrira.shenhai.mvpbase.model.bean.ServiceData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_service.*

/**
 * 功  能：服务
 */
class ServiceFragment : BaseFragment<ServicePresenter>(), ServiceView {

    // Assigned in initData; loadSuccess calls setNewData on it, so calling loadSuccess before
    // initData throws UninitializedPropertyAccessException.
    private lateinit var companyAdapter: ServiceAdapter

    private var index: ServiceBean? = null

    // Holds company services followed by park services. The adapter shows this list and the click
    // handler indexes it by adapter position i.
    private val companyList = arrayListOf<ServiceBean>()

    override fun initPresenter() {
        mPresenter = ServicePresenter(mContext!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    // Reloads on every switch to visible, not only the first, so the grid refreshes each time the
    // user returns to this page.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mPresenter.loadData()
        }
    }

    override fun initData() {
        // Starts from a default ServiceData and replaces it only when a cached JSON string is
        // present (not equal to "").
        var serviceData = ServiceData()
        val data = mContext!!.getSharedPref().serviceData
        if (data != "") {
            serviceData = Gson().fromJson(data, ServiceData::class.java)
        }

        val layoutManager2 = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        // The order matters for positions. With 3 company and 2 park entries, the park entries sit
        // at positions 3 and 4.
        companyList.addAll(serviceData.companyService)
        companyList.addAll(serviceData.parkService)

        println("wwwwwwwwwwwwwwwwwww${companyList.size}")
        companyAdapter = ServiceAdapter(companyList)
        companyAdapter.setOnItemClickListener { adapter, view, i ->
            val main = mActivity as MainActivity
            // Type 5 entries skip all state and name checks. With isUrl 1, serviceUrl opens as is;
            // otherwise the H5 URL for "serviceName" gets "&id=" plus serviceId appended.
            if (companyList[i].serviceType == 5) {
                if (companyList[i].isUrl == 1) {
                    ARouterCenter.goWebActivity(companyList[i].serviceUrl)
                } else {
                    ARouterCenter.goServiceWebActivity(mActivity, ApiConfig.getH5Url(mContext!!, "serviceName") + "&id=" + companyList[i].serviceId)
                }
            } else {
                if (companyList[i].serviceState != 0) {
                    // States 19 and 20 are tested before any name, so a named entry with one of
                    // these states opens its URL instead of its named page. Only state 19 passes
                    // the extra argument 1.
                    if (companyList[i].serviceState == 19) {
                        ARouterCenter.goWebActivity(ApiConfig.getFullH5Url(mContext!!, companyList[i].serviceUrl), 1)
                    } else if (companyList[i].serviceState == 20) {
                        ARouterCenter.goWebActivity(ApiConfig.getFullH5Url(mContext!!, companyList[i].serviceUrl))
                    } else if (companyList[i].serviceName == "智慧门禁") {
                        // The user info is parsed fresh from preferences on each click, so it
                        // reflects the latest stored login data.
                        val userInfo = Gson().fromJson(mContext!!.getSharedPref().userInfo, UseInfoBean::class.java)
                        // Any confirm state other than 3 shows the check dialog and ends the
                        // click.
                        if (userInfo.user.userConfirmState != 3) {
                            main.showCheckDialog(0)
                            return@setOnItemClickListener
                        }
                        // For position states 1 and 2, the user needs a company and a guard state
                        // other than 1. For states 3 and 4, a company is enough. Any other state
                        // does nothing.
                        if (userInfo.user.userPostionState == 1 || userInfo.user.userPostionState == 2) {
                            if (!userInfo.havaCompany) {
                                ToastUtil.shortShow("请联系园区管理人员为您的企业添加位置")
                            } else if (userInfo.user.userGuardState == 1) {
                                ToastUtil.shortShow("请联系园区管理人员为您开启该服务")
                            } else {
                                ARouterCenter.goDoorCheckActivity()
                            }
                        } else if (userInfo.user.userPostionState == 3 || userInfo.user.userPostionState == 4) {
                            if (!userInfo.havaCompany) {
                                ToastUtil.shortShow("请联系园区管理人员为您添加通行区域")
                            } else {
                                ARouterCenter.goDoorCheckActivity()
                            }
                        }
                    } else if (companyList[i].serviceName == "问题反馈") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/proFeedback")
                    } else if (companyList[i].serviceName == "企业通讯录") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/companyUserPhone")
                    } else if (companyList[i].serviceName == "服务电话") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/servicePhone")
                    } else if (companyList[i].serviceName == "场地预约") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/fieldOrder")
                    } else if (companyList[i].serviceName == "来访登记") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/myVisitor")
                    } else if (companyList[i].serviceName == "访客管理") {
                        val userInfo = Gson().fromJson(mContext!!.getSharedPref().userInfo, UseInfoBean::class.java)
                        // Only position states 3 and 2 navigate; for any other value the tap has
                        // no effect.
                        if (userInfo.user.userPostionState == 3) {
                            ARouterCenter.interceptActivity(mActivity, "/needLogin/manageVisitorSystem")
                        } else if (userInfo.user.userPostionState == 2) {
                            ARouterCenter.interceptActivity(mActivity, "/needLogin/manageVisitorCompany")
                        }
                    } else if (companyList[i].serviceName == "工单处理") {
                        // Navigation happens later, in getOrderHandlePermissionSuccess, once the
                        // presenter returns the permission data.
                        mPresenter.getOrderHandlePermission()
                    } else if (companyList[i].serviceName == "服务中心") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/propertyServiceCenter")
                    } else if (companyList[i].serviceName == "考核") {
                        val archivesUrl = mContext!!.getSharedPref().archivesUrl
                        // A null or empty archives URL clears the stored session through
                        // BaseUtils.clean, opens the login route and finishes the host activity.
                        if (archivesUrl == null || archivesUrl.isEmpty()) {
                            BaseUtils.clean()
                            (ARouter.getInstance().build("/login/login").navigation())
                            mActivity!!.finish()
                        } else {
                            ARouterCenter.interceptActivity(mActivity, "/needLogin/assessDailyRecord")
                        }
                    } else if (companyList[i].serviceName == "水电抄表") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/instrument")
                    } else if (companyList[i].serviceName == "服务工作台") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/serviceDest")
                    } else if (companyList[i].serviceName == "企业服务") {
                        ARouterCenter.interceptActivity(mActivity, "/needLogin/companyServiceCenter")
                    } else {
                        // Any nonzero-state entry whose name matches none of the branches above
                        // opens its serviceUrl as an H5 page.
                        ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext!!, companyList[i].serviceUrl))
                    }
                } else {
                    // State 0 entries open a user-info URL built from serviceUrl, with extra
                    // argument 1.
                    ARouterCenter.goWebActivity(ApiConfig.getUserInfoUrl(mContext!!, companyList[i].serviceUrl), 1)
                }
            }
        }
        rv_company.layoutManager = layoutManager2
        rv_company.adapter = companyAdapter
        // Nested scrolling is disabled, so the grid scrolls with its parent instead of on its own.
        rv_company.isNestedScrollingEnabled = false
    }

    // Rebuilds the list in the same company-then-park order that initData uses, so click positions
    // keep matching the grid.
    override fun loadSuccess(data: ServiceData) {
        companyList.clear()
        companyList.addAll(data.companyService)
        companyList.addAll(data.parkService)
        companyList.forEach {
        }
        companyAdapter.setNewData(companyList)
        // Caches the response so the next initData can show entries before any network load.
        mContext!!.getSharedPref().serviceData = Gson().toJson(data, ServiceData::class.java)
    }

    override fun getOrderHandlePermissionSuccess(data: OrderHandlePermissionData) {
        // Only departmentAdmin values 0 and 1 have routes; any other value leaves the tap without
        // navigation.
        if (data.departmentAdmin == 0) {
            ARouterCenter.interceptActivity(mActivity, "/needLogin/orderHandle0")
        } else if (data.departmentAdmin == 1) {
            ARouterCenter.interceptActivity(mActivity, "/needLogin/orderHandle1")
        }
    }
}
