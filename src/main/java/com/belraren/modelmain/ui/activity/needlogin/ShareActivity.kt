/*
 * Share screen that draws a QR code for a fixed download page into iv_code. It also passes every
 * activity result to UMShareAPI, so the share SDK receives results from screens it opened from
 * here.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.QRCodeUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_share.*

@Route(path = "/needLogin/share")
class ShareActivity : SimpleActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun initData() {
        tv_title.text = "分享"
        iv_back.setOnClickListener{finish()}
        // The bitmap is square, with 144 passed through ParkUtils.dip2px for both width and
        // height, so it fits the iv_code view.
        val qrCode =
            QRCodeUtil.createQRCodeBitmap("https://mobile.baidu.com/item?docid=26657907&source=s1001", ParkUtils.dip2px(mContext,144f),ParkUtils.dip2px(mContext,144f))
        iv_code.setImageBitmap(qrCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded after the superclass has handled it, so both the base activity
        // and the share SDK see every request code.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
