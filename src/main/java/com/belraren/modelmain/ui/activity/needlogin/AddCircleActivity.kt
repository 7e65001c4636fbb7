/*
 * Lets a logged-in user compose a circle post, made of text, a category, an anonymity flag and
 * either up to nine pictures, one video or one link card with its own image. The list shown in the
 * grid holds the picked media paths first, followed by two fixed slots: the upload button and the
 * link slot. Posting runs validate, then compress any video, then upload files through the
 * presenter's OSS config, then uploadOssSuccess builds the final request. When no file needs
 * uploading, the request is sent straight away. The mutual-exclusion flags are set by the pickers
 * and the link dialog and read when posting.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.AddCirclePresenter
import com.belraren.modelmain.ui.adapter.CircleAddAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.AddCircleView
import com.iceteck.silicompressorr.SiliCompressor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.AddCircleData
import com.syrira.shenhai.mvpbase.model.bean.CircleTypeData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_add_circle.*
import kotlinx.android.synthetic.main.dialog_link.view.*

@Route(path = "/needLogin/check/circleAdd")
class AddCircleActivity : BaseActivity<AddCirclePresenter>(), AddCircleView {

    // Grid data: media paths at the front, then the upload icon, then either the link icon or the
    // chosen link image path in the last slot, so media entries are always indices 0..size-3.
    private var list = ArrayList<Any>()

    private lateinit var adapter: CircleAddAdapter

    // Server id of the selected category; 0 means none is chosen yet and blocks posting.
    private var mChooseTagId = 0

    // Local compressed path of the link card image, filled by the 1001 picker result and uploaded
    // with the post.
    private var linkImgPath = ""

    private var linkTitle = ""

    private var linkUrl = ""


    //链接添加的dialog
    private var linkDialog: Dialog? = null

    private var linkView: View? = null

    private var ivLinkAdd: ImageView? = null

    // True once the link dialog has been confirmed; pictures and video cannot be added while it is
    // set.
    private var isLinkChoose = false

    // True while the first list entry is a video rather than pictures.
    private var isVideoChoose = false

    private var videoType = "video/mp4"

    // Output of video compression; its file name is reused in uploadOssSuccess to build the
    // uploaded video URL.
    private var compressFilePath = ""


    override fun initPresenter() {
        mPresenter = AddCirclePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_circle
    }


    override fun initData() {

        iv_back.setOnClickListener {
            finish()
        }

        tv_right.setOnClickListener {
            addCircle()
        }



        val manager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        list.add(R.drawable.ic_upload)
        list.add(R.drawable.ic_add_link)
        adapter = CircleAddAdapter(list)

        // Tapping the child view (delete) on the last slot clears the link back to its icon; on
        // any other slot it drops that media entry.
        adapter.setOnItemChildClickListener { _, _, position ->
            if (list.size - 1 == position) {
                isLinkChoose = false
                list[position] = R.drawable.ic_add_link
                adapter.notifyItemChanged(position)
            } else {
                if (isVideoChoose) {
                    isVideoChoose = false
                }
                list.removeAt(position)
                adapter.notifyItemRemoved(position)
            }

        }

        adapter.setOnItemClickListener { _, _, position ->
            when {
                // Second-to-last slot is the upload button. Slots left are 11 - size because two
                // slots are fixed: with an empty list (size 2) up to 9 can be picked, with three
                // pictures (size 5) only 6.
                list.size - position == 2 -> {
                    if(isLinkChoose){
                        ToastUtil.shortShow("链接图片不能同时发布")
                        return@setOnItemClickListener
                    }
                    if (isVideoChoose) {
                        ToastUtil.shortShow("只能上传一个视频")
                        return@setOnItemClickListener
                    }
                    ParkUtils.addPictureAndVideo(this, 11 - list.size, 188)
                }
                // Last slot is the link button, allowed only when no media has been added (size
                // still 2).
                list.size - position == 1 -> {
                    if (list.size > 2) {
                        ToastUtil.shortShow("链接图片不能同时发布")
                        return@setOnItemClickListener
                    }
                    showLinkDialog()
                }
                else -> {
                }
            }

        }

        rv_img.layoutManager = manager
        rv_img.adapter = adapter


        mPresenter.loadData()

    }


    // Fills up to six radio buttons with category names in order; extra categories are ignored.
    override fun loadSuccess(data: CircleTypeData) {

        val size = data.classifyList.size

        for (j in 0 until size) {

            when (j) {
                0 -> {
                    rb_1.text = data.classifyList[0].interactionClassifyName
                    rb_1.visibility = View.VISIBLE
                }
                1 -> {
                    rb_2.text = data.classifyList[1].interactionClassifyName
                    rb_2.visibility = View.VISIBLE
                }
                2 -> {
                    rb_3.text = data.classifyList[2].interactionClassifyName
                    rb_3.visibility = View.VISIBLE
                }
                3 -> {
                    rb_4.text = data.classifyList[3].interactionClassifyName
                    rb_4.visibility = View.VISIBLE
                }
                4 -> {
                    rb_5.text = data.classifyList[4].interactionClassifyName
                    rb_5.visibility = View.VISIBLE
                }
                5 -> {
                    rb_6.text = data.classifyList[5].interactionClassifyName
                    rb_6.visibility = View.VISIBLE
                }
                else -> {
                }
            }


            // Only the last loop pass decides: the second row appears only when there are six or
            // more categories, e.g. five categories end at j = 4 and stay hidden. An empty list
            // leaves the row as it was.
            if (j <= 4) {
                ll_layout2.visibility = View.GONE
            } else {
                ll_layout2.visibility = View.VISIBLE
            }
        }

        // Maps the checked button back to its list position; an unmatched id falls back to index
        // 0.
        my_rg.setOnCheckedChangeListener { _, checkedId ->
            var index = 0
            when (checkedId) {
                rb_1.id -> {
                    index = 0
                }
                rb_2.id -> {
                    index = 1
                }
                rb_3.id -> {
                    index = 2
                }
                rb_4.id -> {
                    index = 3
                }
                rb_5.id -> {
                    index = 4
                }
                rb_6.id -> {
                    index = 5
                }
            }
            mChooseTagId = data.classifyList[index].interactionClassifyId

        }

    }

    override fun addSuccess() {
        ToastUtil.shortShow("发布成功")
        // Clears the picker's cache once the post succeeds, then notifies listeners to refresh the
        // circle list.
        PictureFileUtils.deleteCacheDirFile(mContext)
        RxBus.post(MsgEvent("add", RxBusCenter.REFRRESH_CIRCLE))
        finish()
    }

    private fun addCircle() {
        // Blocks an empty post: no text, no link and no media (size 2 means only the two fixed
        // slots).
        if (et_content.text.isEmpty() && !isLinkChoose && list.size == 2) {
            ToastUtil.shortShow("请编辑内容")
            return
        }

        if (mChooseTagId == 0) {
            ToastUtil.shortShow("请选择分类")
            return
        }

        mPresenter.preShowLoading(this)

        val isHide = if (ck_anonymous.isChecked) {
            1
        } else {
            0
        }

        val data = AddCircleData()
        data.interactionInfoContent = et_content.text.toString()
        data.interactionInfoClassify = mChooseTagId.toString()
        data.interactionInfoHide = isHide.toString()


        //如果视频类型不为空
        if (isVideoChoose) {
            // Compression runs on the IO thread and the upload is started on the main thread; a
            // compression error dismisses the loading indicator shown above.
            Flowable.just(list[0].toString()).subscribeOn(Schedulers.io()).map { path ->
                val file = File(path)
                compressFilePath = SiliCompressor.with(this@AddCircleActivity).compressVideo(file.absolutePath, file.parent)
                Log.e("AddCircleActivity", "视频压缩后文件路径：" + compressFilePath)
                compressFilePath
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({ path -> mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, arrayListOf(path)) },
                    { mPresenter.preDismissLoading(); ToastUtil.shortShow("视频压缩失败") })


        } else {
            val datas = ArrayList<String>()
            // Copies only media entries; with just the two fixed slots the range is 0..-1 and
            // stays empty.
            for (i in 0..list.size - 3) {
                datas.add(list[i].toString())
            }
            //如果非视频类型，且数据不为空
            when {
                datas.isNotEmpty() -> mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, datas)
            //如果链接图片不为空
                isLinkChoose -> mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, arrayListOf(linkImgPath))
                else -> mPresenter.addCircle(data)
            }
        }

    }

    // Runs after the files are uploaded; each stored address is the endpoint joined with the local
    // file name, which assumes uploads keep that name.
    override fun uploadOssSuccess(systemOssEndpoint: String) {
        val isHide = if (ck_anonymous.isChecked) {
            1
        } else {
            0
        }

        val data = AddCircleData()
        data.interactionInfoContent = et_content.text.toString()
        data.interactionInfoClassify = mChooseTagId.toString()
        data.interactionInfoHide = isHide.toString()

        //如果视频类型不为空
        if (isVideoChoose) {
            data.interactionInfoVideo = systemOssEndpoint + File(compressFilePath).name
        } else {

            // Builds a comma-separated list, e.g. endpoint E/ with /a/x.jpg and /a/y.jpg gives
            // "E/x.jpg,E/y.jpg"; with no pictures it stays empty.
            val sb = StringBuilder()
            for (i in 0..list.size - 3) {
                if (i == 0) {
                    sb.append(systemOssEndpoint + File(list[i].toString()).name)
                } else {
                    sb.append("," + systemOssEndpoint + File(list[i].toString()).name)
                }
            }
            data.interactionInfoPicFile = sb.toString()
        }

        //如果链接图片不为空
        if (isLinkChoose) {
            val file = File(linkImgPath)
            data.interactionInfoLinkUrl = linkUrl
            data.interactionInfoLinkTitle = linkTitle
            data.interactionInfoLinkPicFile = systemOssEndpoint + file.name
        }

        mPresenter.addCircle(data)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // 188 is the request code passed to addPictureAndVideo in the grid click handler.
                188 ->
                    // 图片选择结果回调
                    PictureSelector.obtainMultipleResult(data).run {
                        for (media in this) {
                            if (PictureMimeType.isVideo(media.pictureType)) {
                                isVideoChoose = true
                                // The video is posted alone, so the pictures picked so far give way to it.
                                list.subList(0, list.size - 2).clear()
                                videoType = media.pictureType
                                //如果大于了1,默认选择最后一次选中的视频
                                if (this.size > 1) {
                                    // With several items returned, only the first video reached is
                                    // kept and the loop stops; the return exits onActivityResult,
                                    // so the share callback at the end is skipped here.
                                    list.add(0, media.path)
                                    ToastUtil.shortShow("只能上传一个视频,默认选择最后一次选中的视频")
                                    adapter.notifyDataSetChanged()
                                    return
                                } else {
                                    list.add(0, media.path)
                                }
                            } else {
                                // Pictures are inserted at index 0, keeping the fixed slots last;
                                // a picture without a compressed copy is skipped.
                                if (media.isCompressed) {
                                    list.add(0, media.compressPath)
                                } else {
                                    ToastUtil.shortShow("图片压缩失败")
                                }
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }

                //链接图片选择结果
                1001 -> {
                    // Reads the single image picked for the link card and shows it only if the
                    // dialog's image view exists.
                    PictureSelector.obtainMultipleResult(data)[0].run {
                        if (this.isCompressed && ivLinkAdd != null) {
                            linkImgPath = this.compressPath
                            GlideImageLoader.loadLocalImage(mContext, linkImgPath, ivLinkAdd!!)
                        }
                    }
                }
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 显示链接弹窗
     */
    private fun showLinkDialog() {
        // The dialog and its view are created once and reused, while the listeners are set again
        // on every show.
        if (linkDialog == null) {
            linkDialog = Dialog(mContext, R.style.CustomDialog)
        }
        if (linkView == null) {
            linkView = LayoutInflater.from(mContext).inflate(R.layout.dialog_link, null)
        }

        linkView?.tv_cancel?.setOnClickListener {
            disMissLinkDialog()
        }


        ivLinkAdd = linkView?.iv_add_pic
        ivLinkAdd!!.setOnClickListener {
            ParkUtils.addPicture(this, 1, 1001)
        }

        val etTitle = linkView?.et_content
        val etUrl = linkView?.et_url

        linkView?.tv_sure?.setOnClickListener {
            // A link needs an image, a title and a URL; the URL passes if either the WEB_URL
            // pattern or URLUtil accepts it.
            if (linkImgPath == "" || etTitle!!.text.isEmpty() || etUrl!!.text.isEmpty()) {
                ToastUtil.shortShow("请完善信息")
                return@setOnClickListener
            }

            if (!Patterns.WEB_URL.matcher(etUrl.text.toString()).matches() && !URLUtil.isValidUrl(etUrl.text.toString())) {
                ToastUtil.shortShow("请输入正确的url")
                return@setOnClickListener
            }

            isLinkChoose = true
            disMissLinkDialog()
            hideKeyboard(linkView!!)

            linkUrl = etUrl.text.toString()
            linkTitle = etTitle!!.text.toString()

            // The link image replaces the link icon in the last slot so the grid previews the
            // card.
            list[list.size - 1] = linkImgPath
            adapter.notifyItemChanged((list.size - 1))

        }

        linkDialog!!.setContentView(linkView!!)
        linkDialog!!.setCanceledOnTouchOutside(false)
        linkDialog!!.setCancelable(true)

        // Anchors the dialog to the bottom and stretches it to the full display width.
        linkDialog!!.window.setGravity(Gravity.BOTTOM)
        val d = windowManager.defaultDisplay
        val p = linkDialog!!.window.attributes
        p.width = d.width
        linkDialog!!.window.attributes = p
        linkDialog!!.show()
    }

    /**
     * 隐藏链接弹窗
     */
    private fun disMissLinkDialog() {
        linkDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard(view: View) {
        val manager: InputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-showing link dialog as the activity is torn down.
        disMissLinkDialog()
    }


    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
