/*
 * Drives a circle detail screen. Each request method calls one API endpoint, runs the response
 * through sanitizeJson, and passes the parsed bean to a matching callback on the attached
 * CircleDetailView. Comments are fetched in pages of ten: page 1 through getComment, later pages
 * through getMoreComment. Posting a comment is gated by the userConfirmState stored in shared
 * preferences. Only state 3 reaches the network, while states 1, 2 and 4 open one of three prompts
 * that share a single Dialog field.
 */
package com.belraren.modelmain.presenter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.view.CircleDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData
import com.syrira.shenhai.mvpbase.model.bean.CommentBean
import com.syrira.shenhai.mvpbase.model.bean.CommentData
import com.syrira.shenhai.mvpbase.model.bean.ZanBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CircleDetailPresenter(private val mContext: Context) : BasePresenter<CircleDetailView>(){

    /**
     * Created lazily by whichever prompt is shown first and then reused by all three
     * showCheckDialog methods. Each call replaces its content view, so only the latest prompt's
     * buttons are wired up.
     */
    private var dialog :Dialog?=null

    fun loadData(id:Long){
        // As with every request here, the result reaches the view only through onNext, and the
        // subscription is handed to addSubscribe from BasePresenter.
        mApi.getCircleDetail(id)
                .sanitizeJson()
                .subscribeWith(object :CommonSubscriber<CircleDetailData>(mView){
                    override fun onNext(t: CircleDetailData) {
                        mView!!.loadSuccess(t)
                    }
                }).addSubscribe()
    }

    fun circleDianz(id:Long){
        mApi.circleDianz(id)
                .sanitizeJson()
                .subscribeWith(object :CommonSubscriber<ZanBean>(mView){
                    override fun onNext(t: ZanBean) {
                        mView!!.dianzSuccess(t)
                    }
                }).addSubscribe()
    }

    /**
     * Always asks for page 1 with a page size of 10, so it serves the first screen of comments.
     */
    fun getComment(id:Long){
        mApi.getCommentList(id,1,10)
                .sanitizeJson()
                .subscribeWith(object :CommonSubscriber<CommentData>(mView){
                    override fun onNext(t: CommentData) {
                        mView!!.getCommentSuccess(t)
                    }
                }).addSubscribe()
    }

    /**
     * Uses the same endpoint and page size as getComment but with the caller's page index. Results
     * go to a separate callback so the view can tell a later page from the first; the caller
     * tracks the index, for example passing 2 after the first page.
     */
    fun getMoreComment(id:Long,pageIndex:Int){
        mApi.getCommentList(id,pageIndex,10)
                .sanitizeJson()
                .subscribeWith(object :CommonSubscriber<CommentData>(mView){
                    override fun onNext(t: CommentData) {
                        mView!!.getMoreCommentSuccess(t)
                    }
                }).addSubscribe()
    }

    fun commentCircle(id:Long,content:String,interLastMsgId:Long,interTargetUserId:Long){
        // The state is read fresh on every call, so a value newly saved to preferences applies to
        // the next attempt. Any value other than 1 to 4 falls through the when and does nothing:
        // no request and no dialog.
        val state = mContext.getSharedPref().userConfirmState
        when(state){
            // visitor: ask to complete the profile
            1 -> {
                showCheckDialog3()
            }
            // company info still under review
            2 -> {
                showCheckDialog()
            }
            // confirmed user: allowed to comment
            3 -> {
                // interLastMsgId and interTargetUserId are forwarded unchanged, together with the
                // circle id and the text.
                mApi.commentCircle(id,content,interLastMsgId,interTargetUserId)
                        .sanitizeJson()
                        .subscribeWith(object :CommonSubscriber<CommentBean>(mView){
                            override fun onNext(t: CommentBean) {
                                mView!!.commentSuccess(t)
                            }
                        }).addSubscribe()
            }
            // company info rejected
            4 -> {
                showCheckDialog2()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun showCheckDialog() {
        // Because creation is lazy, the first prompt fixes the Context and style for every later
        // prompt from this presenter.
        if (dialog == null)
            dialog = Dialog(mContext, R.style.CustomDialog)
        // A fresh view is inflated on each call, so showing a prompt again rebuilds the layout and
        // its listeners.
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = v.findViewById<TextView>(R.id.tv_msg)
        val tvSure = v.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)

        tvMsg.text = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"
        tvSure.text = "确定"
        tvCancel.text = "取消"

        // Here both buttons only dismiss, unlike the other two prompts, whose confirm button also
        // navigates.
        tvSure.setOnClickListener { dialog!!.dismiss() }
        tvCancel.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setContentView(v)
        // Touches outside the dialog are ignored, but setCancelable(true) still lets the back key
        // close it.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    fun showCheckDialog2() {
        if (dialog == null)
            dialog = Dialog(mContext, R.style.CustomDialog)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = v.findViewById<TextView>(R.id.tv_msg)
        val tvSure = v.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)

        tvMsg.text = "该功能只开放给认证企业用户，您的企业信息审核没通过，请重新填写信息。"
        tvSure.text = "确定"
        tvCancel.text = "取消"

        tvSure.setOnClickListener {
            // The dialog is dismissed before ARouterCenter routes away, so it is not left open
            // behind the next screen.
            dialog!!.dismiss()
            ARouterCenter.goMsgPerfectActivity()
        }
        tvCancel.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setContentView(v)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    fun showCheckDialog3() {
        if (dialog == null)
            dialog = Dialog(mContext, R.style.CustomDialog)
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = v.findViewById<TextView>(R.id.tv_msg)
        val tvSure = v.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)

        // Apart from this message, showCheckDialog3 is built exactly like showCheckDialog2,
        // including the navigation on confirm.
        tvMsg.text = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"
        tvSure.text = "确定"
        tvCancel.text = "取消"

        tvSure.setOnClickListener {
            dialog!!.dismiss()
            ARouterCenter.goMsgPerfectActivity()
        }
        tvCancel.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setContentView(v)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

}
