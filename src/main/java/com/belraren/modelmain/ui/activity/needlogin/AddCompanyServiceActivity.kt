/*
 * Builds a service-request form at runtime from a JSON field list that the presenter fetches, then
 * validates it and submits it. initData wires the static buttons and starts two presenter
 * requests. Their callbacks fill the contact fields and inflate one row per JSON entry into
 * ll_content. Each row's listener writes the user's input back into that entry's "value", so
 * orderJson itself holds the form state and is sent as a string on submit. Picked images go
 * through onActivityResult, then uploadImg, then updateImgSuccess, which keeps the displayed paths
 * and the uploaded URLs in parallel lists. After a successful submit, the same button opens the
 * service center instead of submitting again.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.AddCompanyServicePresenter
import com.belraren.modelmain.ui.adapter.OrderHandleAddImgAdapter
import com.belraren.modelmain.ui.widget.FlowRadioGroup
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.AddCompanyServiceView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.PictureFileUtils
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceTypeDetail
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceUserDetail
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI

import java.io.File

import kotlinx.android.synthetic.main.activity_add_company_service.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray

/**
 * Registered with ARouter under this path; the launching intent is expected to carry an
 * "orderTypeId" int extra.
 */
@Route(path = "/needLogin/addCompanyService")
class AddCompanyServiceActivity : BaseActivity<AddCompanyServicePresenter>(), AddCompanyServiceView {

    /**
     * Read from the intent and defaults to 0 when the extra is missing; it is used only to request
     * the type detail.
     */
    private var orderTypeId: Int = 0
    /**
     * Both lateinit fields are set only by the presenter callbacks, so submit checks isInitialized
     * before reading them.
     */
    private lateinit var typeDetail: CompanyServiceTypeDetail
    private lateinit var userDetail: CompanyServiceUserDetail
    /**
     * Adapter items: local paths of uploaded images, followed by the add-picture drawable id,
     * which is kept as the last item.
     */
    private var list = ArrayList<Any>(11)
    private lateinit var adapter: OrderHandleAddImgAdapter
    /**
     * Server URLs of uploaded images, index-aligned with list; list has the one extra trailing
     * add-picture item, so deleting by position removes the matching URL.
     */
    private var imgList = ArrayList<String>(11)
    /**
     * Path of the most recently compressed image; updateImgSuccess reads it when an upload
     * returns.
     */
    private var uploadFilePath = ""
    /**
     * Parsed field list; each entry's "value" is overwritten in place by the row listeners.
     */
    private lateinit var orderJson: JSONArray
    /**
     * Text of the textarea whose keyCode is 1, sent as its own description argument; it stays
     * empty if no such field exists.
     */
    private var odDescription = ""

    override fun initPresenter() {
        mPresenter = AddCompanyServicePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_company_service
    }

    override fun initData() {
        orderTypeId = intent.getIntExtra("orderTypeId", 0)
        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "新增企业服务"
        iv_back.setOnClickListener {
            finish()
        }
        // Unlocks the contact name and phone fields; setPadding takes pixels, not dp.
        tv_contact_edit.setOnClickListener {
            et_contact_name.setBackgroundResource(R.drawable.shape_cc_line_3)
            et_contact_name.isEnabled = true
            et_contact_name.setPadding(12, 8, 0, 8)
            et_contact_phone.setBackgroundResource(R.drawable.shape_cc_line_3)
            et_contact_phone.isEnabled = true
            et_contact_phone.setPadding(12, 8, 0, 8)
        }
        tv_submit.setOnClickListener {
            // ll_submit is shown only by addCompanyServiceSuccess, so this branch makes the button
            // a link to the service center after submitting.
            if (ll_submit.visibility == View.VISIBLE){
                ARouterCenter.interceptActivity(this, "/needLogin/companyServiceCenter")
                finish()
                return@setOnClickListener
            }
            // Does nothing until both presenter requests and the JSON parse have succeeded.
            if (!::orderJson.isInitialized || !::typeDetail.isInitialized || !::userDetail.isInitialized) {
                return@setOnClickListener
            }
            for (i in 0 until orderJson.length()) {
                val tempJson = orderJson.optJSONObject(i)
                // For a file entry, value is replaced with a JSON array of imgList before the
                // required check. With imgList ["u1"], optString gives "[\"u1\"]", which is not
                // empty, so the check passes.
                if (tempJson.optString("type") == "file") {
                    if (tempJson.optBoolean("required") && imgList.isEmpty()) {
                        ToastUtil.shortShow("请完善信息填写！")
                        return@setOnClickListener
                    }
                    val array = JSONArray(Gson().toJson(imgList))
                    tempJson.put("value", array)
                }
                // A missing value reads as "", so a required radio with no choice or an empty text
                // field stops submission.
                if (tempJson.optBoolean("required")) {
                    if (tempJson.optString("value").isEmpty()) {
                        ToastUtil.shortShow("请完善信息填写！")
                        return@setOnClickListener
                    }
                }
            }
            // The phone is checked only after every form field passes.
            if (!ParkUtils.isPhone(et_contact_phone.text.toString())){
                ToastUtil.shortShow("请输入正确的手机号")
                return@setOnClickListener
            }
            Log.e("Tamsin",orderJson.toString())
            // Sends the type id from the fetched typeDetail, not the intent extra.
            mPresenter.addCompanyService(typeDetail.orderTypeId, et_contact_phone.text.toString(), et_contact_name.text.toString(), userDetail.odUserId, userDetail.osCompanyId, userDetail.userCompanyName,odDescription, orderJson.toString())
        }
        // The two requests can complete in either order; each callback touches only its own views.
        mPresenter.getUserDetail()
        mPresenter.getCompanyTypeDetail(orderTypeId)
    }

    override fun getUserDetailSuccess(data: CompanyServiceUserDetail) {
        userDetail = data
        tv_contact_company.text = userDetail.userCompanyName
        // Overwrites whatever is in the contact fields when the response arrives.
        et_contact_name.setText(userDetail.osUserName)
        et_contact_phone.setText(userDetail.userMobile)
    }

    /**
     * Rows are appended in array order, and entries with an unknown type are skipped. Any
     * exception, such as a radio entry without "options", stops the remaining rows. Rows already
     * added stay, and orderJson stays assigned.
     */
    override fun getTypeDetailSuccess(data: CompanyServiceTypeDetail) {
        typeDetail = data
        try {
            orderJson = JSONArray(data.orderJson)
            for (i in 0 until orderJson.length()) {
                val jsonObject = orderJson.optJSONObject(i)
                when (jsonObject.optString("type")) {
                    "radio" -> {
                        val rgView = LayoutInflater.from(mContext).inflate(R.layout.item_service_add_radio, null)
                        rgView.findViewById<TextView>(R.id.tv_required).visibility = if (jsonObject.optBoolean("required")) View.VISIBLE else View.GONE
                        rgView.findViewById<TextView>(R.id.tv_select_tip).text = jsonObject.optString("label")
                        // The !! throws if the layout lacks this id; the catch below absorbs it.
                        val flowRadioGroup = rgView.findViewById<FlowRadioGroup>(R.id.rg_select)!!
                        val optionsArray = jsonObject.optJSONArray("options")
                        // The preselection compares raw objects with equals, so a key of 1
                        // (Integer) does not match a value of "1" (String).
                        val value = jsonObject.opt("value")
                        for (j in 0 until optionsArray.length()) {
                            val optionJson = optionsArray.optJSONObject(j)
                            val jsonValue = optionJson.opt("key")
                            val radioButton = LayoutInflater.from(mContext).inflate(R.layout.item_service_add_radio_button, null) as RadioButton
                            radioButton.text = optionJson.optString("value")
                            radioButton.isChecked = (jsonValue == value)
                            // Exclusivity is handled by hand: every child of the group is cast to
                            // RadioButton and checked only if it is the clicked one. The option's
                            // key, not its displayed text, is stored as value.
                            radioButton.setOnClickListener {
                                for (child in 0 until flowRadioGroup.childCount) {
                                    flowRadioGroup.getChildAt(child).let {
                                        val tempRadio = it as RadioButton
                                        tempRadio.isChecked = it == radioButton
                                    }
                                }
                                jsonObject.put("value", jsonValue)
                            }
                            flowRadioGroup.addView(radioButton)
                        }
                        ll_content.addView(rgView)
                    }
                    "text" -> {
                        val textView = LayoutInflater.from(mContext).inflate(R.layout.item_service_add_text, null)
                        textView.findViewById<TextView>(R.id.tv_required).visibility = if (jsonObject.optBoolean("required")) View.VISIBLE else View.GONE
                        textView.findViewById<TextView>(R.id.tv_text_tip).text = jsonObject.optString("label")
                        val editText = textView.findViewById<EditText>(R.id.et_text)
                        // A missing maxLength reads as 0, and LengthFilter(0) accepts no
                        // characters.
                        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(jsonObject.optInt("maxLength")))
                        editText.hint = "请输入" + jsonObject.optString("label")
                        editText.addTextChangedListener(object : AbstractTextChangeWatcher() {
                            override fun afterTextChanged(s: Editable) {
                                // Runs on every edit, so value always mirrors the current text.
                                jsonObject.put("value", s.toString())
                            }
                        })
                        ll_content.addView(textView)
                    }
                    "file" -> {
                        val fileView = LayoutInflater.from(mContext).inflate(R.layout.item_service_add_file, null)
                        fileView.findViewById<TextView>(R.id.tv_required).visibility = if (jsonObject.optBoolean("required")) View.VISIBLE else View.GONE
                        fileView.findViewById<TextView>(R.id.tv_img_tip).text = jsonObject.optString("label")
                        val recyclerView = fileView.findViewById<RecyclerView>(R.id.rv_img)
                        val gridLayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)

                        // The add-picture drawable is added last so the position check in the
                        // click listener can identify it.
                        list.add(R.drawable.ic_add_picture)
                        adapter = OrderHandleAddImgAdapter(list)
                        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                                // Removes the same index from both lists, which relies on their
                                // alignment.
                                list.removeAt(position)
                                imgList.removeAt(position)
                                adapter.notifyItemRemoved(position)
                            }
                        })
                        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                                // the last item is the add-picture button
                                if (list.size - position == 1) {
                                    // The limit allows five images plus the add item. With five
                                    // images the size is 6, so the toast shows instead.
                                    if (list.size < 6) {
                                        // 188 is the request code that onActivityResult matches.
                                        ParkUtils.addPicture(this@AddCompanyServiceActivity, 1, 188)
                                    } else {
                                        ToastUtil.shortShow("最多上传五张图片")
                                    }
                                }
                            }
                        }
                        recyclerView.layoutManager = gridLayoutManager
                        recyclerView.adapter = adapter
                        ll_content.addView(fileView)
                    }
                    "textarea" -> {
                        val textAreaView = LayoutInflater.from(mContext).inflate(R.layout.item_service_add_textarea, null)
                        textAreaView.findViewById<TextView>(R.id.tv_required).visibility = if (jsonObject.optBoolean("required")) View.VISIBLE else View.GONE
                        textAreaView.findViewById<TextView>(R.id.tv_area_tip).text = jsonObject.optString("label")
                        val editText = textAreaView.findViewById<EditText>(R.id.et_area)
                        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(jsonObject.optInt("maxLength")))
                        editText.hint = "请输入" + jsonObject.optString("label")
                        editText.addTextChangedListener(object : AbstractTextChangeWatcher() {
                            override fun afterTextChanged(s: Editable) {
                                // opt returns the raw object, so only an integer keyCode equal to
                                // 1 matches.
                                if (jsonObject.opt("keyCode") == 1){
                                    odDescription = s.toString()
                                }
                                jsonObject.put("value", s.toString())
                            }
                        })
                        ll_content.addView(textAreaView)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored here, but the result is still forwarded to
        // UMShareAPI below.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val resultList = PictureSelector.obtainMultipleResult(data)
                    // Each compressed image is uploaded as a separate request. uploadFilePath is
                    // overwritten for each one before its upload returns.
                    for (media in resultList) {
                        if (media.isCompressed) {
                            uploadFilePath = media.compressPath
                            val map = HashMap<String, RequestBody>()
                            val file = File(uploadFilePath)
                            val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
                            // In a multipart part map, this key shape yields a part named "file"
                            // with the file's name as its filename. The media type is image/png
                            // whatever the actual format.
                            map["file\"; filename=\"" + file.name] = requestBody
                            mPresenter.uploadImg(map)
                        } else {
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
                }
            }
        }
        // Forwarded for every request code and result, not only the share requests.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun updateImgSuccess(data: ImgUrlData) {
        // Inserting at index 0 in both lists keeps them aligned and keeps the add item last. For
        // example, [add] becomes [p1, add] while imgList becomes [u1].
        list.add(0, uploadFilePath)
        imgList.add(0, data.url)
        adapter.notifyDataSetChanged()
    }

    override fun addCompanyServiceSuccess() {
        // Clears the picture selector's cache directory once the images are no longer needed
        // locally.
        PictureFileUtils.deleteCacheDirFile(mContext)
        // INVISIBLE hides the form but keeps its layout space. Showing ll_submit switches the
        // submit button to its navigation branch.
        nsv.visibility = View.INVISIBLE
        ll_submit.visibility = View.VISIBLE
        tv_submit.text = "查看我的服务进度"
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

}
