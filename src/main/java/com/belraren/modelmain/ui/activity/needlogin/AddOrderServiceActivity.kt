/*
 * Builds a screen for filing a new order service request, with a description, an address, contact
 * details and optional pictures. initData reads the intent extras, wires every listener and then
 * asks the presenter for the user's details, which getUserDetailSuccess copies into the form. On
 * submit, with pictures attached, getOssConfig is called first and uploadOssSuccess then builds
 * the image URLs and calls addOrderService; without pictures addOrderService is called directly
 * with an empty image string. After addSuccess the form is replaced by a result panel, and the
 * same submit button then leaves for the property service center. The list field keeps picture
 * paths first and the add-picture drawable id as its final element, and several methods rely on
 * that.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.AddOrderServicePresenter
import com.belraren.modelmain.ui.adapter.OrderHandleAddImgAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.AddOrderServiceView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.PictureFileUtils
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceUserDetail
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_add_order_service.*

import java.io.File

/**
 * Description : 添加订单服务
 */
@Route(path = "/needLogin/addOrderService")
class AddOrderServiceActivity : BaseActivity<AddOrderServicePresenter>(), AddOrderServiceView {
    private var isEdit: Boolean = false
    private var orderTypeName = ""
    private var osTypeId = 0
    /**
     * Holds local picture paths plus the add-picture drawable id, which must stay last; 11 is only
     * the initial capacity, not a limit.
     */
    private var list = ArrayList<Any>(11)
    /**
     * Empty default until getUserDetailSuccess replaces it, so early reads of its fields see
     * default values.
     */
    private var userDetail = OrderServiceUserDetail()
    private lateinit var adapter: OrderHandleAddImgAdapter

    override fun initPresenter() {
        mPresenter = AddOrderServicePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_order_service
    }

    override fun initData() {
        orderTypeName = intent.getStringExtra("orderTypeName")
        osTypeId = intent.getIntExtra("osTypeId", 0)
        iv_back.setOnClickListener { this.finish() }
        tv_title.text="新增$orderTypeName"
        val manager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        list.add(R.drawable.ic_add_picture)
        adapter = OrderHandleAddImgAdapter(list)
        // Removes the entry at the tapped position from list and notifies only that row.
        adapter.setOnItemChildClickListener { _, _, position ->
            list.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        adapter.setOnItemClickListener { _, _, position ->
            // the last item is the "add picture" button
            if (list.size - position == 1) {
                // Passes 6 - list.size as the count argument: with only the placeholder that is 5,
                // with two pictures (size 3) it is 3. The request code 188 must match the branch
                // in onActivityResult.
                ParkUtils.addPicture(
                    this,
                    6 - list.size,
                    188
                )
            }
        }
        rv_img.layoutManager = manager
        rv_img.adapter = adapter
        // Reads userDetail at tap time, so the address shown is whatever the latest user detail
        // holds.
        v_address_company.setOnClickListener { selectAddress(true, userDetail.osCompanyAddress) }
        v_address_manual.setOnClickListener { selectAddress(false) }
        // Each tap flips isEdit and enables or locks the name and phone fields together, showing
        // or hiding their v_ views.
        tv_edit.setOnClickListener {
            isEdit = !isEdit
            if (isEdit) {
                tv_name.isEnabled = true
                v_name.visibility = View.VISIBLE
                tv_phone.isEnabled = true
                v_phone.visibility = View.VISIBLE
            } else {
                tv_name.isEnabled = false
                v_name.visibility = View.INVISIBLE
                tv_phone.isEnabled = false
                v_phone.visibility = View.INVISIBLE
            }
        }
        tv_submit.setOnClickListener {
            // ll_submit is only made visible by addSuccess, so this branch runs only after a
            // successful submission.
            if (ll_submit.visibility == View.VISIBLE) {
                //进入物业服务中心
                ARouterCenter.interceptActivity(this, "/needLogin/propertyServiceCenter")
                this.finish()
            } else {
                // Checks run in order and only the first failing one shows its toast; nothing is
                // sent until all pass.
                when {
                    et_detail.text.isNullOrEmpty() -> "请输入详细描述".toast()
                    et_address.text.isNullOrEmpty() -> "请手动输入地址".toast()
                    tv_name.text.isNullOrEmpty() -> "请输入联系人信息姓名".toast()
                    !ParkUtils.isPhone(tv_phone.text.toString()) -> { "手机号码有误".toast() }
                    else -> {
                        // A size above 1 means at least one picture besides the trailing
                        // placeholder.
                        if (list.size > 1) {
                            val imgList = ArrayList<String>()
                            // Skips the last index, the placeholder; for [b.jpg, a.jpg,
                            // placeholder] imgList becomes [b.jpg, a.jpg].
                            list.forEachIndexed { Index, any ->
                                if (Index != list.size - 1) {
                                    imgList.add(any.toString())
                                }
                            }
                            // The submission continues in uploadOssSuccess once the presenter
                            // reports the upload.
                            mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, imgList)
                        } else {
                            mPresenter.addOrderService(
                                et_detail.text.toString(),
                                "",
                                et_address.text.toString(),
                                tv_name.text.toString(),
                                userDetail.osCompanyId,
                                osTypeId,
                                tv_phone.text.toString()
                            )
                        }
                    }
                }
            }
        }
        // Called last, after every listener is set, so the form is ready when the details arrive.
        mPresenter.getUserDetail()
    }

    override fun getUserDetailSuccess(data: OrderServiceUserDetail) {
        userDetail = data
        // Position states "3" and "4" force manual address entry and disable the company address
        // option; any other state preselects the company address.
        if (data.userPostionState == "3" || data.userPostionState == "4") {
            selectAddress(false)
            v_address_company.isEnabled = false
        } else {
            selectAddress(true, data.osCompanyAddress)
            v_address_company.isEnabled = true
        }
        tv_company.text = data.userCompanyName
        tv_name.setText(data.osUserName)
        tv_phone.setText(data.userMobile)
    }

    /**
     * Reads the form fields again at this point, so edits made while uploading are what get
     * submitted.
     */
    override fun uploadOssSuccess(systemOssEndpoint:String) {
        val imgs = StringBuilder()
        // Joins the endpoint with each picture's file name only, dropping its local directory;
        // with endpoint E and [a.jpg, b.jpg, placeholder] the result is "Ea.jpg,Eb.jpg".
        list.forEachIndexed { index, any ->
            if (index != list.size - 1) {
                if (index == 0) {
                    imgs.append(systemOssEndpoint + File(any.toString()).name)
                } else {
                    imgs.append("," + systemOssEndpoint + File(any.toString()).name)
                }

            }
        }
        mPresenter.addOrderService(
            et_detail.text.toString(),
            imgs.toString(),
            et_address.text.toString(),
            tv_name.text.toString(),
            userDetail.osCompanyId,
            osTypeId,
            tv_phone.text.toString()
        )
    }

    override fun addSuccess() {
        // Clears the picture selector's cache, then hides the form and shows the success panel;
        // the new button text goes with the navigation branch of the submit listener.
        PictureFileUtils.deleteCacheDirFile(mContext)
        nsv.visibility = View.INVISIBLE
        ll_submit.visibility = View.VISIBLE
        tv_submit.text = "查看我的服务进度"
    }

    //加载图片
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 图片选择
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        if (media.isCompressed) {
                            // Inserting at index 0 keeps the placeholder last and shows the newest
                            // pictures first.
                            list.add(0, media.compressPath)
                        } else {
                            // Pictures that were not compressed are left out; a toast is shown for
                            // each one.
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Forwarded to the share SDK for every request and result code, including cancelled
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    /**
     * True selects the company option and puts text into a locked blue address field with
     * v_address hidden; false clears the field, unlocks it for typing and shows v_address.
     */
    private fun selectAddress(address: Boolean, text: String? = "") {
        if (address) {
            v_address_company.isSelected = true
            iv_address_company.isSelected = true
            tv_address_company.isSelected = true
            v_address_manual.isSelected = false
            iv_address_manual.isSelected = false
            tv_address_manual.isSelected = false
            et_address.setTextColor(Color.parseColor("#1190FA"))
            et_address.setText(text)
            et_address.isEnabled = false
            v_address.visibility = View.INVISIBLE
        } else {
            v_address_company.isSelected = false
            iv_address_company.isSelected = false
            tv_address_company.isSelected = false
            v_address_manual.isSelected = true
            iv_address_manual.isSelected = true
            tv_address_manual.isSelected = true
            et_address.setTextColor(Color.parseColor("#666666"))
            et_address.setText("")
            et_address.isEnabled = true
            v_address.visibility = View.VISIBLE
        }
    }
}
