/*
 * Collects a feedback type, title, content and optional pictures, then submits them through the
 * presenter as text/plain request parts. The list holds picked image paths followed by one
 * add-picture drawable entry, which the adapter shows in a four-column grid. Picked images arrive
 * in onActivityResult under request code 188 and are inserted ahead of that entry. On submit with
 * images, the presenter first gets the OSS config for the paths, and uploadOssSuccess then posts
 * the form with a backFiles field. Without images the form is posted at once.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.AddFeedbackPresenter
import com.belraren.modelmain.ui.adapter.FeedbackAddAdapter
import com.belraren.modelmain.ui.widget.MyRadioGroup
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.AddFeedbackView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/needLogin/feedbackAdd")
class AddFeedbackActivity : BaseActivity<AddFeedbackPresenter>(), AddFeedbackView {

    private lateinit var adapter: FeedbackAddAdapter
    /**
     * Image path strings come first and the Int drawable of the add tile is always the last
     * element. Loops stop at size - 1 and the click check tests the last position, so code that
     * adds or removes the tile must keep it last.
     */
    private var list: ArrayList<Any> = ArrayList(11)
    /**
     * Sent as feedType and starts at 1, so the request carries 1 if the radio group never reports
     * a change.
     */
    private var mChooseType = 1
    override fun initPresenter() {
        mPresenter = AddFeedbackPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_feedback
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text = "问题发布"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val manager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        // Added once, before any image; images are inserted at index 0, so this entry stays at the
        // end.
        list.add(R.drawable.ic_add_picture)
        adapter = FeedbackAddAdapter(list)
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Removes only the clicked entry and notifies that single position, so the other
                // rows are not rebound.
                list.removeAt(position)
                adapter?.notifyItemRemoved(position)
            }
        })
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The last item is the "add picture" button
                if (list.size - position == 1) {
                    // Asks for 4 minus the list size. With one image plus the tile the size is 2,
                    // so up to 2 more are requested. 188 must match the branch in
                    // onActivityResult.
                    ParkUtils.addPicture(this@AddFeedbackActivity,4-list.size,188)
                }
            }

        })
        findViewById<RecyclerView>(R.id.rv_img).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_img).adapter = adapter
        findViewById<MyRadioGroup>(R.id.my_rg)!!.setOnCheckedChangeListener(object :MyRadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: MyRadioGroup, checkedId: Int) {
                when(checkedId){
                    R.id.rb_1 -> mChooseType = 1
                    R.id.rb_2 -> mChooseType = 2
                    R.id.rb_3 -> mChooseType = 3
                    R.id.rb_4 -> mChooseType = 4
                    R.id.rb_5 -> mChooseType = 5
                }
            }
        })

        findViewById<TextView>(R.id.tv_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addFeedBack()
            }
        })
    }

    private fun addFeedBack() {
        // Both checks return before any request is built, so an empty title or content sends
        // nothing.
        if (findViewById<EditText>(R.id.et_title).text.isNullOrEmpty()) {
            "标题不能为空！".toast()
            return
        }
        findViewById<EditText>(R.id.et_content)
        if (findViewById<EditText>(R.id.et_content).text.isNullOrEmpty()) {
            "问题内容不能为空！".toast()
            return
        }

        val map = mutableMapOf<String, RequestBody> ()
        // This map is used only on the path without images; the image path rebuilds the same
        // fields in uploadOssSuccess from the views as they are then.
        map["feedType"] =  RequestBody.create(MediaType.parse("text/plain"),mChooseType.toString())
        map["feedTitle"] = RequestBody.create(MediaType.parse("text/plain"), findViewById<EditText>(R.id.et_title).text.toString())
        map["feedContent"] = RequestBody.create(MediaType.parse("text/plain"), findViewById<EditText>(R.id.et_content).text.toString())

        var listPathTemp = ArrayList<String>()
        // Skips the trailing tile. A list of [a, b, tile] yields the paths a and b.
        for (i in 0 until list.size - 1) {
           listPathTemp.add(list[i].toString())
        }
        if(listPathTemp.isNotEmpty()){
            // The same base URL is passed for both of the first two arguments; the paths go along
            // for upload.
            mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL,listPathTemp)
        }else{
            mPresenter.addFeedBack(map)
        }
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        val map = mutableMapOf<String, RequestBody> ()
        map["feedType"] =  RequestBody.create(MediaType.parse("text/plain"),mChooseType.toString())
        map["feedTitle"] = RequestBody.create(MediaType.parse("text/plain"), findViewById<EditText>(R.id.et_title).text.toString())
        map["feedContent"] = RequestBody.create(MediaType.parse("text/plain"), findViewById<EditText>(R.id.et_content).text.toString())

        val stringBuilder = StringBuilder()
        // Joins the endpoint and each file name with no separator between them. For the endpoint E
        // and the images x/a.jpg and x/b.jpg, the value is "Ea.jpg,Eb.jpg".
        for (i in 0 until list.size-1) {
            if (i == 0) {
                stringBuilder.append(systemOssEndpoint + File(list[i].toString()).name)
            } else {
                stringBuilder.append("," + systemOssEndpoint + File(list[i].toString()).name)
            }
        }
        map["backFiles"] = RequestBody.create(MediaType.parse("text/plain"), stringBuilder.toString())

        mPresenter.addFeedBack(map)
    }
    override fun addSuccess() {
        ToastUtil.shortShow("发布成功")
        // Clears the picture selector's cache directory once the post succeeds, before the screen
        // closes.
        PictureFileUtils.deleteCacheDirFile(mContext)

        // Tells listeners on REFRRESH_FEEDBACK that a feedback was added, so they can reload.
        RxBus.post(MsgEvent("add", RxBusCenter.REFRRESH_FEEDBACK))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked images are handled only when the result is OK and the request code is 188.
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            188 -> {
                val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList) {
                    // Uncompressed items are skipped with a toast. Each kept item goes to index 0,
                    // so a pick of p1 then p2 gives [p2, p1, ..., tile].
                    if (localMedia.isCompressed) {
                        list.add(0, localMedia.compressPath)
                    } else {
                        ToastUtil.shortShow("图片压缩失败")
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }

        // Forwarded for every request and result code, after the picture handling.
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
