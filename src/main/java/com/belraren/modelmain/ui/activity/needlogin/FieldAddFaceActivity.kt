/*
 * Form for adding a face record with a name, one picked picture and a default switch. The picture
 * comes from ParkUtils.addPicture under request code 188, and onActivityResult keeps the
 * compressed path. Saving validates the form and passes the path to mPresenter.getOssConfig. When
 * the presenter calls uploadOssSuccess with an endpoint, addFieldFace sends the name, the remote
 * picture address and the switch state. addSuccess and addFail report the outcome; only success
 * closes the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.FieldAddFacePresenter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.FieldAddFaceView
import com.luck.picture.lib.PictureSelector
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import java.io.File
import kotlinx.android.synthetic.main.activity_field_add_face.*

@Route(path = "/needLogin/fieldFaceAdd")
class FieldAddFaceActivity : BaseActivity<FieldAddFacePresenter>(), FieldAddFaceView {

    // Stays empty until a compressed picture is picked; saving is refused while it is empty.
    private var selectedPicPath: String = ""

    override fun initPresenter() {
        mPresenter = FieldAddFacePresenter(getMContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_field_add_face
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun initData() {
        tv_title.text = "新增人脸信息"
        iv_back.setOnClickListener { finish() }
        iv_add_pic.setOnClickListener {
            // 188 must match the request code checked in onActivityResult.
            ParkUtils.addPicture(this, 1, 188)
        }
        tv_save.setOnClickListener {
            // The name is checked before the picture, so only the first missing item is reported.
            // A name made only of spaces passes this check.
            if (et_name.text.isEmpty()) {
                ToastUtil.shortShow("请输入姓名！")
                return@setOnClickListener
            }
            if (selectedPicPath.isEmpty()) {
                ToastUtil.shortShow("请上传图片！")
                return@setOnClickListener
            }
            mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, arrayListOf(selectedPicPath))
        }
    }

    override fun addSuccess() {
        ToastUtil.shortShow("添加成功")
        finish()
    }

    override fun addFail() {
        ToastUtil.shortShow("添加失败")
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        // The remote address is plain concatenation with no separator added: an endpoint ending in
        // "faces/" plus the file name "IMG_1.jpg" gives "faces/IMG_1.jpg". The switch is sent as 1
        // when checked, otherwise 0.
        mPresenter.addFieldFace(et_name.text.toString(), systemOssEndpoint + File(selectedPicPath).name,
            if (sw_face_default.isChecked) 1 else 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is iterated, and the last compressed one wins. An uncompressed result shows
        // a toast but keeps any earlier path.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 ->
                    //图片、视频、音频选择结果回调
                    PictureSelector.obtainMultipleResult(data).forEach {
                        if (it.isCompressed) {
                            selectedPicPath = it.compressPath
                            GlideImageLoader.loadLocalImage(getMContext(), selectedPicPath, iv_add_pic)
                        } else {
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
            }

        }
        // Every result is forwarded to UMShareAPI, whatever its request code or result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
