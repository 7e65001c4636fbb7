/*
 * Shows the mortar machine's QR code along with the buildings and floors it covers. initData first
 * draws a QR bitmap locally from the first mortar card in a JSON offline cache held in shared
 * preferences, so a code can appear before the network answers, and then asks the presenter for
 * fresh code data. getCodeSuccess replaces floorList, writes the first building into the
 * description and buildInfo, and loads the server's QR image over the cached one. The refresh
 * button asks the presenter for updateCode, and the more button opens a dialog built from
 * floorList and buildInfo.
 */
package com.belraren.modelmain.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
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
import com.syrira.shenhai.mvpbase.utils.QRCodeUtil
import kotlinx.android.synthetic.main.fragment_mortar_check.*

/**
 * @desc 砂浆机审核码
 */
class MortarCheckFragment() : BaseFragment<DoorCheckFraPresenter>(), View.OnClickListener, DoorCheckFraView {

    private var type: Int = 0
    private var buildInfo: String = ""
    // Filled only by getCodeSuccess, so the floor dialog stays closed until a response has
    // arrived.
    private var floorList: ArrayList<Floor> = ArrayList()

    companion object {

        private const val ARG_TYPE = "type"

        // The type goes into the fragment arguments rather than a field, so initData can read it
        // back after the fragment is recreated.
        fun newInstance(type: Int) = MortarCheckFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
            }
        }
    }

    override fun initPresenter() {
        mPresenter = DoorCheckFraPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.fragment_mortar_check

    override fun initData() {
        type = arguments!!.getInt(ARG_TYPE)
        ll_refresh.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        // The cache is parsed only when it is non-empty, so a first run shows no local code and
        // waits for getCode.
        if (!(mContext.getSharedPref().doorCache.isNullOrEmpty())) {
            val codeData = Gson().fromJson(mContext.getSharedPref().doorCache, OfflineCodeData::class.java)
            // Converts 164 dp to pixels so the generated bitmap is square and sized to the screen
            // density.
            val size = ParkUtils.dip2px(mContext, 164.0f)

            if (codeData.mortarCardList.isNotEmpty()) {
                val bitmap = QRCodeUtil.createQRCodeBitmap(
                    codeData.mortarCardList[0].mortarCardCardNo,
                    size,
                    size
                )
                iv_code.setImageBitmap(bitmap)
            }
        }
        // Called whether or not the cache existed, so the server result always takes the place of
        // the cached code.
        mPresenter.getCode()
    }

    private fun showMoreDialog() {
        // With an empty floorList the tap does nothing at all.
        if (floorList.isNotEmpty()) {
            val builder = Dialog(mContext, R.style.CustomDialog)
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_door_more, null)
            val tv_floor = view.findViewById<TextView>(R.id.tv_build)
            val tv_floor_main = view.findViewById<TextView>(R.id.tv_floor_main)
            val tv_more = view.findViewById<TextView>(R.id.tv_floor)
            tv_floor.text = buildInfo

            tv_floor_main.text = floorList[0].buildName + "-" + floorList[0].floorName
            var tempStr = StringBuilder()
            // Index 0 is skipped because it already fills tv_floor_main, index 1 is written bare,
            // and later ones get a "、" prefix. For floors A-1, A-2 and B-3, the main line reads
            // "A-1" and the more line reads "A-2、B-3".
            floorList.forEachIndexed { index, floor ->
                when (index) {
                    0 -> {
                    }
                    1 -> {
                        tempStr.append(floor.buildName + "-" + floor.floorName)
                    }
                    else -> {
                        tempStr.append("、" + floor.buildName + "-" + floor.floorName)
                    }
                }
            }
            tv_more.text = tempStr.toString()
            view.findViewById<ImageView>(R.id.iv_shrink).setOnClickListener {
                builder.dismiss()
            }
            builder.setContentView(view)
            builder.setCancelable(true)
            builder.show()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_refresh -> {
                mPresenter.updateCode()
            }
            R.id.tv_more -> {
                showMoreDialog()
            }
        }
    }

    override fun getCodeSuccess(data: CodeData) {
        // Clearing before addAll makes each response replace the list instead of growing it.
        floorList.clear()
        floorList.addAll(data.floorList)
        if (data.buildList.isNotEmpty()) {
            tv_desc.text = getString(R.string.crly) + data.buildList[0]
            var builder = SpannableStringBuilder(tv_desc.text)
            val style = ForegroundColorSpan(Color.parseColor("#408CE2"))
            // Colors the text from character 5 to the end. SPAN_EXCLUSIVE_INCLUSIVE also extends
            // the color to any text later inserted at the end.
            builder.setSpan(style, 5, tv_desc.text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tv_desc.text = builder
            buildInfo = data.buildList[0]
        }
        // Runs even when buildList is empty and replaces the locally generated bitmap in iv_code.
        Glide.with(mContext).load(data.mortarQRCode).into(iv_code)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
