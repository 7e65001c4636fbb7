/*
 * Shows the signed-in user's profile and lets them change their name and head picture, with phone
 * and company left read-only. initData reads the user id and asks the presenter to load data, and
 * loadSuccess fills the views. A name edit goes through a dialog, then to changeName on the
 * presenter, then back to changeNameSuccess. A head change runs in order: picture picker result,
 * getOssConfig with the compressed path, uploadOssSuccess, changeHead, then changeHeadSuccess.
 * Both success callbacks post a REFRRESH_MY event on RxBus.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.PersonMsgPresenter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.PersonMsgView
import com.luck.picture.lib.PictureSelector
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.UserDetail
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_person_msg.*

import java.io.File

@Route(path = "/needLogin/check/personMsg")
class PersonMsgActivity : BaseActivity<PersonMsgPresenter>(), PersonMsgView, View.OnClickListener {

    /**
     * Read from shared preferences in initData and sent with every name and head change request.
     */
    private var mUseId = 0

    /**
     * Created on the first name edit and reused afterwards, with its content view replaced each
     * time it opens.
     */
    private var nameDialog: Dialog? = null

    /**
     * Set when the picker returns. It is read again in uploadOssSuccess to build the remote name
     * and in changeHeadSuccess to show the local file, so it must stay unchanged between those
     * callbacks.
     */
    private var imgPath = ""

    /**
     * Filled by loadSuccess and used to prefill the name dialog. It is overwritten with the typed
     * name before the change request so that changeNameSuccess can display it.
     */
    private var mUserName = ""

    private var mCompanyName = ""

    override fun initPresenter() {
        mPresenter = PersonMsgPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_msg
    }

    override fun initData() {
        tv_title.text = "我的资料"
        // The id is read before the listeners are set, so no click can send a request without it.
        mUseId = getSharedPref().userId

        initListener()
        mPresenter.loadData()
    }

    private fun initListener() {
        iv_back.setOnClickListener(this)
        ll_head.setOnClickListener(this)
        ll_name.setOnClickListener(this)
        ll_phone.setOnClickListener(this)
        ll_company.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun loadSuccess(data: UserDetail) {
        GlideImageLoader.loadHead(mContext, data.user.userHeadThumb, iv_head)
        mUserName = data.user.userName
        tv_name.text = mUserName
        tv_phone.text = data.user.userMobile
        tv_company.text = data.user.companyName

    }

    override fun changeHeadSuccess() {
        // The local file is shown instead of reloading the profile. The event tells other screens
        // that listen for REFRRESH_MY to refresh.
        GlideImageLoader.loadLocalImage(mContext, imgPath, iv_head)
        RxBus.post(MsgEvent("change", RxBusCenter.REFRRESH_MY))
    }

    override fun changeNameSuccess() {
        tv_name.text = mUserName
        RxBus.post(MsgEvent("change", RxBusCenter.REFRRESH_MY))
    }

    override fun changeCompanySuccess() {
        tv_company.text = mCompanyName
    }

    private fun changeName() {
        if (nameDialog == null) {
            nameDialog = Dialog(mContext, R.style.CustomDialog)
        }
        // A fresh layout is inflated on every open, so the field starts from mUserName and not
        // from leftover text.
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_name, null)
        nameDialog!!.setContentView(view)
        nameDialog!!.setCanceledOnTouchOutside(true)
        nameDialog!!.setCancelable(true)
        val btn_sure = view.findViewById<Button>(R.id.btn_sure)
        val et_name = view.findViewById<EditText>(R.id.et_name)
        et_name.setText(mUserName)

        btn_sure.setOnClickListener {
            // Only an empty field is rejected, so a name made only of spaces still goes through.
            if (et_name.text.isEmpty()) {
                ToastUtil.shortShow("请输入用户名")
            } else {
                nameDialog!!.dismiss()
                mUserName = et_name.text.toString()
                mPresenter.changeName(mUseId, mUserName)
            }
        }
        nameDialog!!.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.ll_head -> {
                // 188 is the request code that onActivityResult checks, so the two values must
                // match.
                ParkUtils.addPicture(this, 1, 188)
            }
            R.id.ll_name -> {
                changeName()
            }
            // Phone and company cannot be edited here, and both rows only show a toast.
            R.id.ll_phone -> {
                ToastUtil.shortShow("请联系园区人员进行修改")
            }
            R.id.ll_company -> {
                ToastUtil.shortShow("请联系园区人员进行修改")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other code, or a cancelled pick, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            selectList.forEach {
                // Each compressed entry sets imgPath to the compressed path of the first entry and
                // requests the OSS config for that path. An entry that was not compressed only
                // shows a failure toast.
                if (it.isCompressed) {
                    imgPath = selectList[0].compressPath
                    mPresenter.getOssConfig(
                        ApiConfig.BASE_URL,
                        ApiConfig.BASE_URL,
                        arrayListOf(imgPath)
                    )

                } else {
                    ToastUtil.shortShow("图片压缩失败")
                }
            }
        }
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        // No separator is added, so the endpoint must end with one. For example, an endpoint E and
        // a path ending in /cache/p1.jpg give E followed by p1.jpg.
        val url = systemOssEndpoint + File(imgPath).name
        mPresenter.changeHead(mUseId, url)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
