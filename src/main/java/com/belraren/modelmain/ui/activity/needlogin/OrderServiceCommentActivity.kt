/*
 * Collects a rating for one service order: an overall score, three sub-scores, free text and
 * optional pictures, then sends them through the presenter. initData wires the picture grid, the
 * star rows and the submit button. Picked pictures come back in onActivityResult and are stored in
 * list ahead of the add-picture placeholder. On submit, the comment is sent at once if there are
 * no pictures. Otherwise the paths go to getOssConfig, and the comment is posted when
 * uploadOssSuccess is called with an endpoint. addSuccess then clears the picture cache and closes
 * the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.OrderServiceCommentPresenter
import com.belraren.modelmain.ui.adapter.OrderHandleAddImgAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.OrderServiceCommentView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.PictureFileUtils
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_order_service_comment.*
import java.io.File

@Route(path = "/needLogin/orderServiceComment")
class OrderServiceCommentActivity : BaseActivity<OrderServiceCommentPresenter>(), OrderServiceCommentView {
    /**
     * Read from the launching intent in initData; stays 0 when the extra is missing.
     */
    private var commentServiceOrderId: Int = 0
    /**
     * All four scores stay 0 until a star is tapped; selectStar sets them to 1..5, and a total of
     * 0 blocks submission.
     */
    private var commentTotalScore: Int = 0
    private var commentAttitudeScore: Int = 0
    private var commentEffectivenessScore: Int = 0
    private var commentQualityScore: Int = 0

    override fun initPresenter() {
        mPresenter = OrderServiceCommentPresenter(getMContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_service_comment
    }

    private lateinit var adapter: OrderHandleAddImgAdapter
    /**
     * Holds picture paths as strings, with the placeholder drawable id kept as the last item, so
     * its type is Any; 11 is only the initial capacity.
     */
    private var list = ArrayList<Any>(11)
    override fun initData() {
        iv_back.setOnClickListener { finish() }
        commentServiceOrderId = intent.getIntExtra("commentServiceOrderId", 0)
        val manager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        list.add(R.drawable.ic_add_picture)
        adapter = OrderHandleAddImgAdapter(list)
        // Any child click removes that item from list and tells the adapter which position went
        // away.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            list.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (list.size - position == 1) {
                ParkUtils.addPicture(this@OrderServiceCommentActivity, 6 - list.size, 188)
            }
        }
        rv_img.layoutManager = manager
        rv_img.adapter = adapter
        initStarParams()
        tv_submit.setOnClickListener {
            // A total score of 0 means no overall star has been tapped yet.
            if (commentTotalScore == 0) {
                toast("请进行评分！")
            } else {
                // More than one item means at least one picture sits before the placeholder;
                // mapIndexedNotNull drops the last index and turns each path into a string.
                if (list.size > 1) {
                    // the last item is the "add picture" placeholder
                    val mutableList = list.mapIndexedNotNull { index, string ->
                        if (index == list.size - 1) {
                            null
                        } else {
                            string.toString()
                        }

                    }
                    // The comment is not posted here; it is posted from uploadOssSuccess once the
                    // endpoint arrives.
                    mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, mutableList.toMutableList())
                } else {
                    // No pictures, so the image field is sent as an empty string.
                    mPresenter.addComment(commentServiceOrderId, commentTotalScore, commentAttitudeScore, commentEffectivenessScore, commentQualityScore, et_comment.text.toString(), "")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are handled only when the result is OK; the share SDK below gets every
        // result regardless.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            when (requestCode) {
                188 -> {
                    // 只取压缩后的路径，需判断media.isCompressed();是否为true
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        if (media.isCompressed) {
                            // Inserting at index 0 keeps the placeholder last, but it reverses the
                            // picked order: picking A then B gives [B, A, placeholder].
                            list.add(0, media.compressPath)
                        } else {
                            // Pictures that were not compressed are not added; only a toast is
                            // shown.
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Forwarded for every request and result code, after the picker handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        val stringBuilder = StringBuilder()
        // Builds a comma-separated list of endpoint plus file name and skips the placeholder; the
        // mapped result is discarded. With endpoint E and paths /a/x.jpg and /b/y.jpg, it gives
        // "Ex.jpg,Ey.jpg".
        list.mapIndexed { index, s ->
            if (index == list.size - 1) {
                null
            } else {
                if (index == 0) {
                    stringBuilder.append("$systemOssEndpoint${File(s.toString()).name}")
                } else {
                    stringBuilder.append(",$systemOssEndpoint${File(s.toString()).name}")
                }
            }
        }
        Log.e("Corvin","imgUrl" + stringBuilder.toString())
        // Sends the same scores and text as the no-picture path, but with the joined picture URLs.
        mPresenter.addComment(commentServiceOrderId, commentTotalScore, commentAttitudeScore, commentEffectivenessScore, commentQualityScore, et_comment.text.toString(), stringBuilder.toString())
    }

    override fun addSuccess() {
        ToastUtil.shortShow("评分成功！")
        // The picker cache is cleared only after a successful submit, before the screen closes.
        PictureFileUtils.deleteCacheDirFile(getMContext()) // 清空图片缓存
        finish()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }


    /**
     * Each list holds five star views in layout order; index i is star i+1, filled by
     * initStarParams.
     */
    var allStarList: ArrayList<ImageView> = ArrayList(5)
    var allAttitudeList: ArrayList<ImageView> = ArrayList(5)
    var allEfficiencyList: ArrayList<ImageView> = ArrayList(5)
    var allQualityList: ArrayList<ImageView> = ArrayList(5)
    private fun initStarParams() {
        allStarList.add(findViewById(R.id.iv_large_1))
        allStarList.add(findViewById(R.id.iv_large_2))
        allStarList.add(findViewById(R.id.iv_large_3))
        allStarList.add(findViewById(R.id.iv_large_4))
        allStarList.add(findViewById(R.id.iv_large_5))

        allAttitudeList.add(findViewById(R.id.iv_attitude_1))
        allAttitudeList.add(findViewById(R.id.iv_attitude_2))
        allAttitudeList.add(findViewById(R.id.iv_attitude_3))
        allAttitudeList.add(findViewById(R.id.iv_attitude_4))
        allAttitudeList.add(findViewById(R.id.iv_attitude_5))

        allEfficiencyList.add(findViewById(R.id.iv_efficiency_1))
        allEfficiencyList.add(findViewById(R.id.iv_efficiency_2))
        allEfficiencyList.add(findViewById(R.id.iv_efficiency_3))
        allEfficiencyList.add(findViewById(R.id.iv_efficiency_4))
        allEfficiencyList.add(findViewById(R.id.iv_efficiency_5))

        allQualityList.add(findViewById(R.id.iv_quality_1))
        allQualityList.add(findViewById(R.id.iv_quality_2))
        allQualityList.add(findViewById(R.id.iv_quality_3))
        allQualityList.add(findViewById(R.id.iv_quality_4))
        allQualityList.add(findViewById(R.id.iv_quality_5))

        // Each star passes its 0-based index as the score, and the number 1–4 picks the row type
        // for selectStar.
        allStarList.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                selectStar(1, allStarList, index)
            }
        }

        allAttitudeList.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                selectStar(2, allAttitudeList, index)
            }
        }

        allEfficiencyList.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                selectStar(3, allEfficiencyList, index)
            }
        }

        allQualityList.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                selectStar(4, allQualityList, index)
            }
        }
    }

    /**
     * 勾选星星
     * @param starType 1.总评 2.服务态度 3.服务效率 4.服务质量
     */
    fun selectStar(starType: Int, ivList: ArrayList<ImageView>, score: Int) {
        // Selects stars 0..score in the tapped row and clears the rest. For score 2, stars 0–2 are
        // lit, 3–4 are cleared, the stored score becomes 3 and the tip is scoreTips[2]. score must
        // be 0..4 or the indexing fails.
        if (score >= 0) {
            (0..score).forEach {
                ivList[it].isSelected = true
            }
        }
        (score+1 until 5).forEach {
            ivList[it].isSelected = false
        }
        // The overall row copies its stars, score and tip onto all three sub-rows, overwriting
        // earlier sub-ratings. A later tap on a sub-row changes only that sub-score.
        when (starType) {
            1 -> {
                if (score >= 0) {
                    (0..score).forEach {
                        allAttitudeList[it].isSelected = true
                        allEfficiencyList[it].isSelected = true
                        allQualityList[it].isSelected = true
                    }
                }
                (score+1 until 5).forEach {
                    allAttitudeList[it].isSelected = false
                    allEfficiencyList[it].isSelected = false
                    allQualityList[it].isSelected = false
                }
                commentTotalScore = score + 1
                commentAttitudeScore = score + 1
                commentEffectivenessScore = score + 1
                commentQualityScore = score + 1
                tv_large_result.text = scoreTips[score]
                iv_attitude_result.text = scoreTips[score]
                iv_efficiency_result.text = scoreTips[score]
                iv_quality_result.text = scoreTips[score]
            }
            2 -> {
                commentAttitudeScore = score + 1
                iv_attitude_result.text = scoreTips[score]
            }
            3 -> {
                commentEffectivenessScore = score + 1
                iv_efficiency_result.text = scoreTips[score]
            }
            4 -> {
                commentQualityScore = score + 1
                iv_quality_result.text = scoreTips[score]

            }
        }
    }

    /**
     * Five labels ordered from lowest to highest rating, indexed by the 0-based star index.
     */
    private var scoreTips = arrayOf("非常差", "差", "一般", "好", "非常好")

}
