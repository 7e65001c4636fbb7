/*
 * Collects one water or electricity meter reading, checks it against the previous reading, and
 * submits it with an optional photo and remarks. initData reads the reader's name from shared
 * preferences and the meter id and type from the intent, asks the presenter for the previous
 * record, and wires five one-digit boxes whose watchers move focus forward on input and back on
 * clearing. loadDetailSuccess stores the previous value and time, which the submit checks in
 * onClick compare against. After the confirm dialog, a record without a photo goes straight to
 * addRecord; with a photo, getOssConfig runs first and uploadOssSuccess then sends the record with
 * the uploaded path. The digits are joined into number, which both submit paths read.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.InstrumentDetailPresenter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.InstrumentDetailView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.InstrumentDetail
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_instrument_detail.*
import java.io.File
import java.util.Calendar

/**
 * Opened through the router path below; callers pass "instrumentId" and "instrumentType" extras,
 * which default to 0 and 2 when absent.
 */
@Route(path = "/needLogin/instrumentDetail")
class InstrumentDetailActivity : BaseActivity<InstrumentDetailPresenter>(), InstrumentDetailView,View.OnClickListener {

    //仪表ID
    private var instrumentId : Int = 0
    //上期抄表时间
    private var recoreTime : Long = 0
    //上期抄表读数
    private var recoreValue : Int = 0
    //抄表数据类型
    private var instrumentType : Int = 2
    //选中当前图片的路径
    private var selectedPicPath : String = ""
    //本次抄表读数
    private var number = "0"

    //抄表日期
    private var recoreYearMonth : String = ""
    // 抄表人姓名
    private var recoreAnnalName : String = ""

    override fun initPresenter() {
        mPresenter = InstrumentDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_instrument_detail


    /**
     * Runs the setup in order: reader name, intent extras, detail request, digit box filters and
     * watchers, period labels, then click listeners.
     */
    override fun initData() {
        // Only when user info is stored is it parsed as UseInfoBean; otherwise recoreAnnalName
        // stays empty and is sent empty with the record.
        if (sharedPref.userInfo != "") {
            val userInfoStr = sharedPref.userInfo
            val gson = Gson()
            val userData = gson.fromJson(userInfoStr, UseInfoBean::class.java)
            recoreAnnalName = userData.user.userName
        }
        // A missing id stays 0 and is still passed to loadRecordDetail below.
        instrumentType = intent.getIntExtra("instrumentType",2)
        instrumentId = intent.getIntExtra("instrumentId",0)

        tv_title.text = "水电抄表"

        iv_back.setOnClickListener(this)

        // The answer arrives in loadDetailSuccess; until then recoreValue and recoreTime stay 0,
        // so the submit checks compare against zero.
        mPresenter.loadRecordDetail(instrumentId)

        // The five filters are the same: when the box already holds one character and new text
        // arrives, the box's text is set to the new text and the cursor placed after it, so typing
        // over a filled box replaces its digit instead of growing it. Returning null keeps the
        // input as typed in every other case.
        et_1.filters = arrayOf(object : InputFilter {
            override fun filter(charSequence: CharSequence?, i: Int, i1: Int, spanned: Spanned?, i2: Int, i3: Int): String? {
                val sourceString = charSequence.toString()
                val destString = spanned.toString()
                try {
                    if (destString.length == 1 && sourceString.isNotEmpty()) {
                        et_1.setText(sourceString)
                        et_1.setSelection(1)
                        return sourceString
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                return null
            }
        })

        et_2.filters = arrayOf(object : InputFilter {
            override fun filter(charSequence: CharSequence?, i: Int, i1: Int, spanned: Spanned?, i2: Int, i3: Int): String? {
                val sourceString = charSequence.toString()
                val destString = spanned.toString()
                try {
                    if (destString.length == 1 && sourceString.isNotEmpty()) {
                        et_2.setText(sourceString)
                        et_2.setSelection(1)
                        return sourceString
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                return null
            }
        })

        et_3.filters = arrayOf(object : InputFilter {
            override fun filter(charSequence: CharSequence?, i: Int, i1: Int, spanned: Spanned?, i2: Int, i3: Int): String? {
                val sourceString = charSequence.toString()
                val destString = spanned.toString()
                try {
                    if (destString.length == 1 && sourceString.isNotEmpty()) {
                        et_3.setText(sourceString)
                        et_3.setSelection(1)
                        return sourceString
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                return null
            }
        })

        et_4.filters = arrayOf(object : InputFilter {
            override fun filter(charSequence: CharSequence?, i: Int, i1: Int, spanned: Spanned?, i2: Int, i3: Int): String? {
                val sourceString = charSequence.toString()
                val destString = spanned.toString()
                try {
                    if (destString.length == 1 && sourceString.isNotEmpty()) {
                        et_4.setText(sourceString)
                        et_4.setSelection(1)
                        return sourceString
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                return null
            }
        })

        et_5.filters = arrayOf(object : InputFilter {
            override fun filter(charSequence: CharSequence?, i: Int, i1: Int, spanned: Spanned?, i2: Int, i3: Int): String? {
                val sourceString = charSequence.toString()
                val destString = spanned.toString()
                try {
                    if (destString.length == 1 && sourceString.isNotEmpty()) {
                        et_5.setText(sourceString)
                        et_5.setSelection(1)
                        return sourceString
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                return null
            }
        })

        // The watchers chain the boxes: non-empty text in a box focuses the next one, and in boxes
        // two to four, empty text focuses the previous one. The focusable flags are set before
        // each requestFocus.
        et_1.addTextChangedListener(object : AbstractTextChangeWatcher() {

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val one = charSequence.toString()
                if (one.trim().isNotEmpty()) {
                    et_2.isFocusable = true
                    et_2.isFocusableInTouchMode = true
                    et_2.requestFocus()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        et_2.addTextChangedListener(object : AbstractTextChangeWatcher() {

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val two = charSequence.toString()
                if (two.trim().isNotEmpty()) {
                    et_3.isFocusable = true
                    et_3.isFocusableInTouchMode = true
                    et_3.requestFocus()
                } else {
                    et_1.isFocusable = true
                    et_1.isFocusableInTouchMode = true
                    et_1.requestFocus()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        et_3.addTextChangedListener(object : AbstractTextChangeWatcher() {

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val three = charSequence.toString()
                if (three.trim().isNotEmpty()) {
                    et_4.isFocusable = true
                    et_4.isFocusableInTouchMode = true
                    et_4.requestFocus()
                } else {
                    et_2.isFocusable = true
                    et_2.isFocusableInTouchMode = true
                    et_2.requestFocus()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        et_4.addTextChangedListener(object : AbstractTextChangeWatcher() {

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val four = charSequence.toString()
                if (four.trim().isNotEmpty()) {
                    et_5.isFocusable = true
                    et_5.isFocusableInTouchMode = true
                    et_5.requestFocus()
                } else {
                    et_3.isFocusable = true
                    et_3.isFocusableInTouchMode = true
                    et_3.requestFocus()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        // The last box has no next box, so it only moves focus back to the fourth when cleared.
        et_5.addTextChangedListener(object : AbstractTextChangeWatcher() {

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val five = charSequence.toString()
                if (five.trim().isEmpty()) {
                    et_4.isFocusable = true
                    et_4.isFocusableInTouchMode = true
                    et_4.requestFocus()
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        iv_get_photo.setOnClickListener(this)

        // The "last" option is labelled from a time one month before now, the "current" option
        // from the current time.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        rb_last.text = DateUtils.getYearMonth1(calendar.timeInMillis)
        rb_current.text = DateUtils.getFieldOperateTime1()

        tv_submit.setOnClickListener(this)
    }

    /**
     * Handles back, picking a photo and submitting; the 188 passed when picking a photo is the
     * request code that onActivityResult checks.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_get_photo -> {
                ParkUtils.addPicture(this, 1, 188)
            }
            R.id.tv_submit -> {
                // Submit needs all five boxes filled; any empty one shows the prompt to enter the
                // reading.
                if (et_1.text.isNotEmpty() && et_2.text.isNotEmpty() && et_3.text.isNotEmpty() && et_4.text.isNotEmpty() && et_5.text.isNotEmpty()) {

                    val one = et_1.text.toString()
                    val two = et_2.text.toString()
                    val three = et_3.text.toString()
                    val four = et_4.text.toString()
                    // Joining the digits as text keeps leading zeros until toInt, e.g. 0,1,2,3,4
                    // gives "01234" and then 1234.
                    number = one + two + three + four + et_5.text.toString()

                    // A reading below the previous one stops here: with recoreValue 1500, entering
                    // 01234 gives 1234 and the toast shows; an equal value passes.
                    if (number.toInt() < recoreValue) {
                        ToastUtil.shortShow("输入表读数不能小于上次表读数！")
                        return
                    }
                    //抄表时间
                    recoreYearMonth = if (rb_current.isChecked) {
                        // The date stored in recoreYearMonth depends on which period button is
                        // checked; the other branch passes the current time to
                        // DateUtils.dateReduce.
                        DateUtils.getYearMonthDay(System.currentTimeMillis())
                    } else {
                        DateUtils.dateReduce(System.currentTimeMillis())
                    }
                    // The chosen date must be on or after the previous record's date; both are
                    // formatted with getYearMonthDay before the comparison.
                    if (!DateUtils.isDayEqualsOrRight(DateUtils.getYearMonthDay(recoreTime),recoreYearMonth)) {
                        ToastUtil.shortShow("本期抄表时间必须大于等于上一期抄表时间！")
                        return
                    }

                    // Only after both checks pass is the user asked to confirm; the submission
                    // itself starts from the dialog's confirm button.
                    conformDialog()
                } else ToastUtil.shortShow("请输入表读数！")
            }
        }
    }

    /**
     * A dialog that is still showing is dismissed and cleared before the activity goes away.
     */
    override fun onDestroy() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
        super.onDestroy()
    }

    /**
     * Created once and reused on later submits; each call to conformDialog gives it a new content
     * view.
     */
    private var dialog: Dialog? = null

    /**
     * Builds the confirmation naming the period the record's bill goes to, taken from the checked
     * button's label.
     */
    private fun conformDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        // A fresh layout is inflated on each call, so the listeners below act on the values
        // current at this submit.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_type,null)
        val tv_sure : TextView = view.findViewById(R.id.tv_sure)
        val tv_cancel : TextView = view.findViewById(R.id.tv_cancel)
        val tv_msg : TextView = view.findViewById(R.id.tv_msg)
        var msg = ""
        msg = if (rb_current.isChecked) "该记录对应账单将归属于" + rb_current.text + "， 是否确认提交？"
        else "该记录对应账单将归属于" + rb_last.text + "， 是否确认提交？"
        tv_msg.text = msg
        tv_sure.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // With no photo chosen, the record is added at once with the empty path; otherwise
                // the upload config is requested and the record waits for uploadOssSuccess. Either
                // way the dialog closes right away, before any result comes back.
                if (selectedPicPath.isEmpty()) {
                    mPresenter.addRecord(instrumentId,recoreAnnalName,selectedPicPath,et_remarks.text.toString(),
                            instrumentType,number.toInt(),recoreYearMonth)
                } else mPresenter.getOssConfig(ApiConfig.BASE_URL,ApiConfig.BASE_URL, arrayListOf(selectedPicPath))
                dialog?.dismiss()
            }
        })
        tv_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog?.dismiss()
            }
        })
        // Touching outside does not close the dialog, but the back key does.
        dialog?.setContentView(view)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    /**
     * Stores the previous value and time for the submit checks, then fills the previous-record
     * labels.
     */
    override fun loadDetailSuccess(data: InstrumentDetail) {
        recoreValue = data.recoreValue
        recoreTime = data.recoreTime

        // Type 2, the default, uses electricity meter labels; every other type uses water meter
        // labels.
        if (instrumentType == 2) {
            tv_sequence.text = "电表号：" + data.instrumentNo
            tv_position.text = "电表位置：" + data.instrumentPosition
        } else {
            tv_sequence.text = "水表号：" + data.instrumentNo
            tv_position.text = "水表位置：" + data.instrumentPosition
        }

        tv_number.text = "上期抄表读数：" + data.recoreValue
        tv_time.text = "上期抄表时间：" + DateUtils.getDetailDay1(data.recoreTime)
        tv_executor.text = "上期抄表人：" + data.annaleName
        // Null and empty remarks both show as none.
        if (data.recoreRemarks.isNullOrEmpty()) tv_remarks.text = "备注：无"
        else tv_remarks.text = "备注：" + data.recoreRemarks

        // The previous photo view is made visible only when the record has an image URL; otherwise
        // it keeps the visibility set in the layout.
        if (data.recoreImgurl.isNotEmpty()) {
            iv_photo.visibility = View.VISIBLE
            GlideImageLoader.loadLocalImage(mContext,data.recoreImgurl,iv_photo)
        }
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        // The remote path is the endpoint plus the local file name. For example, a local
        // ".../DCIM/img.jpg" becomes endpoint + "img.jpg", which is the value sent with the
        // record.
        val remotePicPath = systemOssEndpoint + File(selectedPicPath).name
        // Reads number and recoreYearMonth as they were set by the submit that started the upload.
        mPresenter.addRecord(instrumentId,recoreAnnalName,remotePicPath,et_remarks.text.toString(),
                instrumentType,number.toInt(),recoreYearMonth)
    }

    /**
     * Closes the screen only on success; on failure the screen stays open with the same input, so
     * the user can submit again.
     */
    override fun addRocordSuccess() {
        ToastUtil.shortShow("抄表成功")
        finish()
    }

    override fun addRocordFail() {
        ToastUtil.shortShow("抄表失败")
    }

    /**
     * 添加图片返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 188 with RESULT_OK is read; a cancelled pick leaves any
        // earlier photo in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            val images: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Each compressed image overwrites selectedPicPath, so when several come back the last
            // compressed one is kept; an uncompressed one only shows a toast.
            for (image in images) {
                when {
                    image.isCompressed -> {
                        selectedPicPath = image.compressPath
                        GlideImageLoader.loadLocalImage(mContext,selectedPicPath,iv_curr_photo)
                    }
                    else -> ToastUtil.shortShow("图片压缩失败")
                }

            }
        }
        // Every result, whatever its request code, is also passed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On delete, focus moves back one box from the first of boxes two to five, checked in that
     * order, that is focusable and empty; the key still goes on to the default handling
     * afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (et_2.isFocusable && et_2.text.toString().isEmpty()) {
                et_1.isFocusable = true
                et_1.isFocusableInTouchMode = true
                et_1.requestFocus()
            } else if (et_3.isFocusable && et_3.text.toString().isEmpty()) {
                et_2.isFocusable = true
                et_2.isFocusableInTouchMode = true
                et_2.requestFocus()
            } else if (et_4.isFocusable && et_4.text.toString().isEmpty()) {
                et_3.isFocusable = true
                et_3.isFocusableInTouchMode = true
                et_3.requestFocus()
            } else if (et_5.isFocusable && et_5.text.toString().isEmpty()) {
                et_4.isFocusable = true
                et_4.isFocusableInTouchMode = true
                et_4.requestFocus()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Delegates fitting the layout to the system windows to SystemFit.
     */
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
