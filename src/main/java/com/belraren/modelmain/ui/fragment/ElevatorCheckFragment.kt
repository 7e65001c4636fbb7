/*
 * Shows an elevator pass QR code and the floors it opens. Setup first draws a QR bitmap from a
 * cached offline card dated today, then asks the presenter for the online code. getCodeSuccess
 * then replaces the floor list and build info, and loads the online QR image over the cached one.
 * The stored floors feed the dialog opened by tv_more, which shows nothing until a response with
 * floors has arrived.
 */
package com.belraren.modelmain.ui.fragment

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.DoorCheckFraPresenter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.DoorCheckFraView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.bean.Floor
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.model.bean.elevatorCard
import com.syrira.shenhai.mvpbase.utils.QRCodeUtil
import kotlinx.android.synthetic.main.fragment_elevator_check.*

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 电子梯-检查
 */
class ElevatorCheckFragment : BaseFragment<DoorCheckFraPresenter>(), DoorCheckFraView,
    View.OnClickListener {

    private var type = 0
    /**
     * First entry of buildList from the latest response; keeps its previous value when a response
     * has an empty buildList.
     */
    private var buildInfo = ""
    /**
     * Filled only by getCodeSuccess; index 0 is treated as the main floor both in tv_desc and in
     * the dialog.
     */
    private var floorList = mutableListOf<Floor>()
    private var transAnimator: ObjectAnimator? = null

    override fun initPresenter() {
        mPresenter = DoorCheckFraPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_elevator_check
    }

    override fun initData() {
        // Requires the fragment to be built through newInstance, since missing arguments throw
        // here.
        arguments!!.run {
            type = getInt(ARG_TYPE, 0)
        }
        tv_more.setOnClickListener(this)
        //加载离线数据
        val cache = mContext.getSharedPref().doorCache
        // With nothing cached, iv_code keeps its layout default until the network image loads.
        if (!cache.isNullOrEmpty()) {
            val gs = Gson();
            val data = gs.fromJson<OfflineCodeData>(mContext.getSharedPref().doorCache, OfflineCodeData::class.java)
            val elevatorCardList = data.elevatorCardList
            val date = Date()

            /* *
            SimpleDateFormat()
            指定样式
            yyyy.年
            MM.月
            dd.天
            时:HH就是24小时制（如果是12小时制就用hh）
            mm.分钟
            ss.秒
            E.星期
            a/p.12小时制（PM/AM）
            */

            val df = SimpleDateFormat("yyyy-MM-dd")
            // Today is formatted as four-digit year, month and day joined by dashes, in the
            // default time zone, and compared as plain text. elevatorCardEffTime must use exactly
            // this pattern to match.
            val nowDate = df.format(date)
            Log.e("nowDate", nowDate)
            // Every card dated today redraws iv_code, so when several match, the last one's card
            // number is the code left showing.
            elevatorCardList.forEachIndexed { index, elevatorCard ->
                if (nowDate == elevatorCardList[index].elevatorCardEffTime) {
                    // The QR bitmap is square, 164dp converted to pixels for this screen's
                    // density.
                    val dip2px = ParkUtils.dip2px(mContext, 164f)
                    val qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(
                        elevatorCardList[index].elevatorCardCardNo,
                        dip2px,
                        dip2px
                    )
                    iv_code.setImageBitmap(qrCodeBitmap)
                }
            }
        }
        //网络获取
        mPresenter.getCode()
    }

    /**
     * 显示更多弹框
     */
    private fun showMoreDialog() {
        // Pressing tv_more before any floors are loaded does nothing.
        if (floorList.isEmpty()) {
            return
        }
        val dialog = Dialog(mContext, R.style.CustomDialog)
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_door_more, null)
        view.run {
            val tvBuild = findViewById<TextView>(R.id.tv_build)
            val tvFloorMain = findViewById<TextView>(R.id.tv_floor_main)
            val tvFloor = findViewById<TextView>(R.id.tv_floor)
            tvBuild.text = buildInfo
            // The first floor goes to the main line, and the loop below skips it.
            tvFloorMain.text =
                "${floorList[0].buildName}-${floorList[0].floorName}"
            val sb = StringBuilder()
            // For floors A-1, A-2 and B-3, the main line reads A-1 and tvFloor reads A-2、B-3. With
            // one floor, tvFloor is empty.
            floorList.forEachIndexed { index, floor ->
                when (index) {
                    0 -> {
                    }
                    1 -> {
                        sb.append(
                            "${floor.buildName}-${floor.floorName}"
                        )
                    }
                    else -> {
                        sb.append(
                            "、${floor.buildName}-${floor.floorName}"
                        )
                    }
                }
            }
            tvFloor.text = sb.toString()
            // The shrink icon closes the dialog, and setCancelable also lets back or an outside
            // tap close it.
            findViewById<ImageView>(R.id.iv_shrink).setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_more -> {
                showMoreDialog()
            }
            else -> {

            }
        }
    }

    override fun getCodeSuccess(data: CodeData) {
        // Clearing before adding replaces the previous response's floors instead of appending to
        // them.
        floorList.clear()
        floorList.addAll(data.floorList)
        if (data.buildList.isNotEmpty()) {
            this.buildInfo = data.buildList[0]
        }
        if (floorList.isNotEmpty()) {
            tv_desc.text = "${
                getString(R.string.tklc)
            }${floorList[0].buildName}-${floorList[0].floorName}"
            // The text is rebuilt as a spannable so that everything from character offset 5 to the
            // end, the part after the prefix, gets the colour span.
            val ssb = SpannableStringBuilder(tv_desc.text)
            ssb.setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#408CE2")
                ),
                5,
                tv_desc.text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_desc.text = ssb
        }
        // Runs even when no floors came back, and replaces any offline bitmap set in initData with
        // the server's QR image.
        Glide.with(mContext).load(data.elevatorQRCode).into(iv_code)
    }

    companion object {

        private const val ARG_TYPE = "type"

        /**
         * The only place ARG_TYPE is written, which initData depends on.
         */
        fun newInstance(type: Int) =
            ElevatorCheckFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
