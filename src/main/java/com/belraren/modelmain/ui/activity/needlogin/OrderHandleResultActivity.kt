/*
 * Collects a text result and up to five compressed photos for a work order and submits them
 * through the presenter. `list` holds the chosen image paths, followed by one trailing drawable id
 * that the adapter shows as the "add picture" tile. Picked images come back in onActivityResult
 * and are inserted ahead of that tile. On submit, the paths are passed to getOssConfig, and
 * uploadOssSuccess turns them into a comma-separated URL string for complete0Order or
 * complete1Order. With no images, the order is completed directly with an empty image string.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.OrderHandleResultPresenter
import com.belraren.modelmain.ui.adapter.OrderHandleAddImgAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.OrderHandleResultView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.tools.PictureFileUtils
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.toast
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import java.io.File

@Route(path = "/needLogin/orderHandleResult")
class OrderHandleResultActivity : BaseActivity<OrderHandleResultPresenter>(), OrderHandleResultView {
    private lateinit var adapter:OrderHandleAddImgAdapter
    private var odId=0
    /**
     * Rule: the last element is always the add-tile resource id, and every element before it is a
     * file path string.
     */
    private var list = java.util.ArrayList<Any>(11)
    /**
     * Read from the intent; 0 selects complete0Order and hides the result title, and any other
     * value, including the -1 default, selects complete1Order.
     */
    private var departmentAdmin=-1
    override fun initPresenter() {
        mPresenter= OrderHandleResultPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_handle_result
    }

    @SuppressLint("WrongConstant")
    override fun initData() {
        findViewById<View>(R.id.toolbar).setBackgroundResource(R.drawable.order_toolbar_bg)
        findViewById<TextView>(R.id.tv_title).text = "工单处理结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
         departmentAdmin=intent.getIntExtra("departmentAdmin", -1)
         odId=intent.getIntExtra("odId",0)
        if (departmentAdmin==0)
        {
            findViewById<TextView>(R.id.tv_result_title).visibility= View.GONE
        }
        //一行显示四个条目
        val manager = StaggeredGridLayoutManager(4, 1)
        // Seeds the add tile so that an empty selection still has one item to tap.
        list.add(R.drawable.order_add_pic)
        adapter = OrderHandleAddImgAdapter(list)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            list.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            // the last item is the "add picture" button
            if (list.size - position == 1) {
                // Caps the picker so the total stays at five images, e.g. with 2 images plus the
                // tile (size 3) at most 3 more can be picked; 188 must match the request code
                // checked in onActivityResult.
                ParkUtils.addPicture(this, 6 - list.size, 188)
            }
        }
        findViewById<RecyclerView>(R.id.rv_img).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_img).adapter = adapter
        //添加处理结果
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            if (findViewById<EditText>(R.id.et_result).text.isNullOrEmpty()) {
                "请输入工单处理结果".toast()
                return@setOnClickListener
            }
            // A size above 1 means at least one image precedes the add tile.
            if (list.size > 1) {
                var sum = 0
                val files=ArrayList<String>()
                list.forEach {
                    // Skips the final element so the drawable id is never sent as a file.
                    if (sum != list.size - 1) {
                        files.add(it.toString())
                    }
                    sum++
                }
                // uploadOssSuccess rebuilds the URLs from `list` itself rather than from `files`,
                // so the list must stay unchanged until that callback.
                mPresenter.getOssConfig(ApiConfig.BASE_URL,ApiConfig.BASE_URL,files)
            } else {
                if(departmentAdmin==0){
                    mPresenter.complete0Order(odId, findViewById<EditText>(R.id.et_result).text.toString(), "")
                }else
                    mPresenter.complete1Order(odId, findViewById<EditText>(R.id.et_result).text.toString(), "")

            }
        }
    }


    /**
     * Joins the uploaded file names onto the endpoint, skipping the tile; e.g. paths /x/a.jpg and
     * /x/b.jpg with endpoint E give "Ea.jpg,Eb.jpg".
     */
    override fun uploadOssSuccess(systemOssEndpoint: String) {
        val builder = StringBuilder()
        var sum = 0
        list.forEach {
            if (sum != list.size - 1) {
                if (sum == 0) {
                    builder.append(systemOssEndpoint + File(it.toString()).name)
                } else {
                    builder.append("," + systemOssEndpoint + File(it.toString()).name)
                }
            }
            sum++
        }
        Log.e("Orin", "处理结果：" + findViewById<EditText>(R.id.et_result).text.toString())
        Log.e("Orin", "imgUrl" + builder.toString())
        if(departmentAdmin==0){
            mPresenter.complete0Order(odId,findViewById<EditText>(R.id.et_result).text.toString(),builder.toString())
        }
        else{
            mPresenter.complete1Order(odId,findViewById<EditText>(R.id.et_result).text.toString(),builder.toString())
        }

    }

    override fun completeOrderSuccess() {
      ToastUtil.shortShow("已经处理完成！")
        // Clears the picker's compressed-image cache once the paths are no longer needed.
        PictureFileUtils.deleteCacheDirFile(mContext)
        finish()

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        if (media.isCompressed) {
                            // Inserting at index 0 keeps the add tile in last place, which the
                            // click handler and the submit loop both rely on; uncompressed picks
                            // are dropped.
                            list.add(0, media.compressPath)
                        } else {
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Passes every result on to UMShareAPI whether or not it was handled above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
