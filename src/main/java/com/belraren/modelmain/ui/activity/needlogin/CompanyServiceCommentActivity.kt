/*
 * A screen where the user rates one company service order and attaches up to five photos. initData
 * wires four five-star rows to selectStar, which keeps each row's score (1–5) in a field. Photos
 * are picked with request code 188; onActivityResult uploads each compressed image through the
 * presenter, and updateImgSuccess adds the local path and the returned URL to two lists that share
 * indexes. Submitting needs an overall score, joins the URLs with commas and calls the presenter's
 * addComment. commentSuccess clears the picture cache and closes the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.StaggeredGridLayoutManager
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.CompanyServiceCommentPresenter
import com.belraren.modelmain.ui.adapter.OrderHandleAddImgAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.CompanyServiceCommentView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.PictureFileUtils
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.bean.ImgUrlData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI

import java.io.File

import kotlinx.android.synthetic.main.activity_company_service_comment.*

import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/needLogin/companyServiceComment")
class CompanyServiceCommentActivity : BaseActivity<CompanyServiceCommentPresenter>(), CompanyServiceCommentView {
    override fun initPresenter() {
        mPresenter = CompanyServiceCommentPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_company_service_comment

    /**
     * Assigned in initData. It must exist before updateImgSuccess or the remove listener runs.
     */
    private lateinit var adapter: OrderHandleAddImgAdapter
    /**
     * Adapter data. Its last entry is the add-picture drawable id, and photos are inserted at
     * index 0 as local path strings, so the add button stays last.
     */
    private var list: ArrayList<Any> = arrayListOf()
    /**
     * Server URLs in the same order as the photo entries of list, so list[i] and imgList[i]
     * describe the same photo, except for list's trailing add button.
     */
    private var imgList: ArrayList<String> = arrayListOf()
    /**
     * Falls back to 0 when the intent has no such extra.
     */
    private var commentDepartmentOrderId = 0
    /**
     * Each score is 1–5 once chosen and 0 before any star tap. Submit checks only the overall
     * score.
     */
    private var commentTotalScore = 0
    private var commentAttitudeScore = 0
    private var commentEffectivenessScore = 0
    private var commentQualityScore = 0
    /**
     * Path of the most recent compressed image. updateImgSuccess reads whatever value it holds
     * when the upload response arrives.
     */
    private var uploadFilePath: String = ""
    /**
     * Star views for the overall row. A view's list index (0–4) is passed to selectStar as its
     * score, and the stored score is that index plus one.
     */
    var allStarList: ArrayList<ImageView> = arrayListOf()
    var allAttitudeList: ArrayList<ImageView> = arrayListOf()
    var allEfficiencyList: ArrayList<ImageView> = arrayListOf()
    var allQualityList: ArrayList<ImageView> = arrayListOf()
    /**
     * Labels indexed by star index 0–4, from very poor to very good.
     */
    private val scoreTips = arrayOf("非常差", "差", "一般", "好", "非常好")
    override fun initData() {
        commentDepartmentOrderId = intent.getIntExtra("commentDepartmentOrderId", 0)

        toolbar.setBackgroundResource(R.drawable.order_toolbar_bg)
        tv_title.text = "企业服务评价"
        iv_back.setOnClickListener {
            finish()
        }
        // Four columns for photo thumbnails plus the add button.
        val layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)

        list.add(R.drawable.ic_add_picture)
        adapter = OrderHandleAddImgAdapter(list)
        // Removes the same position from both lists so that paths and URLs stay aligned.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            list.removeAt(position)
            imgList.removeAt(position)
            adapter.notifyItemRemoved(position)

        }

        /**
         * 图片点击
         */
        adapter.setOnItemClickListener { _, _, position ->
            if (list.size - position == 1) {//添加按钮
                // One slot is the button, so a size below 6 means at most four photos so far. For
                // example, size 6 means five photos, and the toast is shown.
                if (list.size < 6) {
                    // Request code 188 is the one onActivityResult matches.
                    ParkUtils.addPicture(this, 1, 188)
                } else {
                    ToastUtil.shortShow("最多上传五张图片")
                }
            }
        }
        rv_img.layoutManager = layoutManager
        rv_img.adapter = adapter

        allStarList.add(iv_large_1)
        allStarList.add(iv_large_2)
        allStarList.add(iv_large_3)
        allStarList.add(iv_large_4)
        allStarList.add(iv_large_5)

        allAttitudeList.add(iv_attitude_1)
        allAttitudeList.add(iv_attitude_2)
        allAttitudeList.add(iv_attitude_3)
        allAttitudeList.add(iv_attitude_4)
        allAttitudeList.add(iv_attitude_5)

        allEfficiencyList.add(iv_efficiency_1)
        allEfficiencyList.add(iv_efficiency_2)
        allEfficiencyList.add(iv_efficiency_3)
        allEfficiencyList.add(iv_efficiency_4)
        allEfficiencyList.add(iv_efficiency_5)

        allQualityList.add(iv_quality_1)
        allQualityList.add(iv_quality_2)
        allQualityList.add(iv_quality_3)
        allQualityList.add(iv_quality_4)
        allQualityList.add(iv_quality_5)

        // Each listener captures its own index, so tapping the third star passes 2.
        allStarList.forEachIndexed { index, _ ->
            allStarList[index].setOnClickListener {
                selectStar(1, allStarList, index)
            }
        }
        allAttitudeList.forEachIndexed { index, _ ->
            allAttitudeList[index].setOnClickListener {
                selectStar(2, allAttitudeList, index)
            }
        }
        allEfficiencyList.forEachIndexed { index, _ ->
            allEfficiencyList[index].setOnClickListener {
                selectStar(3, allEfficiencyList, index)
            }
        }
        allQualityList.forEachIndexed { index, _ ->
            allQualityList[index].setOnClickListener {
                selectStar(4, allQualityList, index)
            }
        }

        tv_submit.setOnClickListener {
            // Rating only the sub-rows leaves the overall score at 0, which still triggers this
            // prompt.
            if (commentTotalScore == 0) {
                "请进行评分！".toast()
            } else {
                // Joins the URLs with commas, for example ["a","b"] becomes "a,b". With no photos
                // an empty string is sent.
                val sb = StringBuilder()
                if (imgList.isNotEmpty()) {
                    var i = 0
                    imgList.forEach {
                        if (i == 0) {
                            sb.append(it)
                        } else {
                            sb.append("," + it)
                        }
                        i++
                    }
                }
                mPresenter.addComment(commentDepartmentOrderId, commentTotalScore, commentAttitudeScore, commentEffectivenessScore, commentQualityScore, et_comment.text.toString(), sb.toString())
            }
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picture results are handled only on RESULT_OK. The share SDK below gets every result
        // regardless.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Every selected item is uploaded in its own request. Uncompressed items are
                    // skipped with a toast.
                    for (media in selectList) {
                        if (media.isCompressed) {
                            uploadFilePath = media.compressPath!!
                            val file_images = HashMap<String, RequestBody>()
                            val file = File(uploadFilePath)
                            // The part is labelled image/png whatever the real image format is.
                            val requestFile = RequestBody.create(MediaType.parse("image/png"), file)
                            // When this map is sent as multipart parts, the key puts the filename
                            // into the part's Content-Disposition header, giving a part named file
                            // with the image's filename.
                            file_images.put("file\"; filename=\"" + file.getName(), requestFile)
                            mPresenter.uploadImg(file_images)
                        } else {
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
                }
            }
        }
        // Forwarded for every request code and result so the share SDK can finish its own flows.
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }


    override fun updateImgSuccess(data: ImgUrlData) {
        // Inserting at 0 keeps the add button last and shows the newest photo first.
        list.add(0, uploadFilePath)
        imgList.add(0, data.url)
        adapter.notifyDataSetChanged()
    }

    override fun commentSuccess() {
        ToastUtil.shortShow("评分成功！")
        // Removes the picture selector's cached files only after the comment is accepted.
        PictureFileUtils.deleteCacheDirFile(mContext)
        finish()
    }

    /**
     * score is the zero-based index of the tapped star. Stars 0..score are selected, the rest are
     * cleared, and score + 1 is stored. For example, tapping the third star gives score 2: stars
     * 0–2 are selected, 3–4 are cleared, 3 is stored, and the label at index 2 is shown.
     */
    fun selectStar(starType: Int, ivList: ArrayList<ImageView>, score: Int) {
        // Listeners pass only 0–4, so this always holds when called from initData.
        if (score >= 0) {
            for (star in 0..score) {
                ivList[star].isSelected = true
            }
        }
        val notChooseStart = score + 1
        // For score 4 the range 5..4 is empty, so nothing is cleared.
        for (notChoose in notChooseStart..4) {
            ivList[notChoose].isSelected = false
        }
        when (starType) {
            // The overall rating overwrites all three sub-rows, including their stars, stored
            // scores and labels. Sub-row choices made earlier are lost, and sub-rows changed
            // afterwards keep their own values.
            1 -> {//综合评价
                if (score >= 0) {
                    for (allScore in 0..score) {
                        allAttitudeList[allScore].isSelected = true
                        allEfficiencyList[allScore].isSelected = true
                        allQualityList[allScore].isSelected = true
                    }
                }
                for (allScore in notChooseStart..4) {
                    allAttitudeList[allScore].isSelected = false
                    allEfficiencyList[allScore].isSelected = false
                    allQualityList[allScore].isSelected = false
                }
                commentTotalScore = notChooseStart
                commentAttitudeScore = notChooseStart
                commentEffectivenessScore = notChooseStart
                commentQualityScore = notChooseStart
                tv_large_result.text = scoreTips[score]
                iv_attitude_result.text = scoreTips[score]
                iv_efficiency_result.text = scoreTips[score]
                iv_quality_result.text = scoreTips[score]
                // Indexes 0–2 (one to three stars) use grey text and the grey selector on the
                // first three stars of each row. Four or five stars use gold. Only the first three
                // star views of each row get a new background.
                if (score < 3) {
                    tv_large_result.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_attitude_result.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_efficiency_result.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_quality_result.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_large_1.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_large_2.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_large_3.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_attitude_1.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_attitude_2.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_attitude_3.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_efficiency_1.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_efficiency_2.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_efficiency_3.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_quality_1.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_quality_2.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_quality_3.setBackgroundResource(R.drawable.selector_xing_large_grey)
                } else {
                    tv_large_result.setTextColor(Color.parseColor("#FFB517"))
                    iv_attitude_result.setTextColor(Color.parseColor("#FFB517"))
                    iv_efficiency_result.setTextColor(Color.parseColor("#FFB517"))
                    iv_quality_result.setTextColor(Color.parseColor("#FFB517"))
                    iv_large_1.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_large_2.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_large_3.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_attitude_1.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_attitude_2.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_attitude_3.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_efficiency_1.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_efficiency_2.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_efficiency_3.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_quality_1.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_quality_2.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_quality_3.setBackgroundResource(R.drawable.selector_xing_large)
                }
            }
            // A sub-row updates only its own stars, score and label. It never sets the overall
            // score that submit requires.
            2 -> {//服务态度
                commentAttitudeScore = notChooseStart
                iv_attitude_result.text = scoreTips[score]
                // Same threshold as the overall row: one to three stars are grey, four or five are
                // gold.
                if (score < 3) {
                    iv_attitude_result.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_attitude_1.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_attitude_2.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_attitude_3.setBackgroundResource(R.drawable.selector_xing_large_grey)
                } else {
                    iv_attitude_result.setTextColor(Color.parseColor("#FFB517"))
                    iv_attitude_1.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_attitude_2.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_attitude_3.setBackgroundResource(R.drawable.selector_xing_large)
                }

            }
            // Same handling as the attitude row, applied to the efficiency stars and
            // commentEffectivenessScore.
            3 -> {//服务效率
                commentEffectivenessScore = notChooseStart
                iv_efficiency_result.text = scoreTips[score]
                if (score < 3) {
                    iv_efficiency_result.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_efficiency_1.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_efficiency_2.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_efficiency_3.setBackgroundResource(R.drawable.selector_xing_large_grey)
                } else {
                    iv_efficiency_result.setTextColor(Color.parseColor("#FFB517"))
                    iv_efficiency_1.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_efficiency_2.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_efficiency_3.setBackgroundResource(R.drawable.selector_xing_large)
                }
            }
            // Same handling as the attitude row, applied to the quality stars and
            // commentQualityScore.
            4 -> {//服务质量
                commentQualityScore = notChooseStart
                iv_quality_result.text = scoreTips[score]
                if (score < 3) {
                    iv_quality_result.setTextColor(Color.parseColor("#AAAAAA"))
                    iv_quality_1.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_quality_2.setBackgroundResource(R.drawable.selector_xing_large_grey)
                    iv_quality_3.setBackgroundResource(R.drawable.selector_xing_large_grey)
                } else {
                    iv_quality_result.setTextColor(Color.parseColor("#FFB517"))
                    iv_quality_1.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_quality_2.setBackgroundResource(R.drawable.selector_xing_large)
                    iv_quality_3.setBackgroundResource(R.drawable.selector_xing_large)
                }
            }
        }
    }
}
