/*
 * A static help screen with a back button and a fixed, numbered list of steps for using the park
 * pass codes, which is held in one constant and shown as is.
 */
package com.belraren.modelmain.ui.activity.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_door_guide.*

/**
 *@Description: 通行指南 (opened from the park pass code screen)
 */
@Route(path = "/main/doorGuide")
class DoorGuideActivity : SimpleActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_door_guide
    }

    override fun initData() {
        tv_title.text = "通行指南"
        iv_back.setOnClickListener { finish() }
        tv_content.text = GUIDE
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    companion object {
        /**
         * The steps are separated by "\n", so tv_content shows one step per line, and changing the
         * guide means editing only this text.
         */
        private const val GUIDE =
            "1. 在“园区通行码”页面选择“门禁”或“电梯”，页面会显示对应的通行二维码。\n" +
            "2. 将二维码对准闸机或电梯的扫码口，识别成功后即可通行。\n" +
            "3. 二维码无法识别时，点击“刷新”获取新的二维码。\n" +
            "4. 网络不好时，页面会先显示上次保存的二维码，可照常使用。\n" +
            "5. 无法通行时，请确认账号已通过认证、已为您开通通行区域，或联系园区管理人员。"
    }
}
