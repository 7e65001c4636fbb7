/*
 * Shows one circle post with its author, text, optional link card, pictures or video, likers and
 * paged comments, and lets the user refresh, like, comment, reply and share. initData reads the
 * post id from the intent, wires every listener and asks the presenter to load the post;
 * loadSuccess fills the header and asks for the first comment page only when the comment count is
 * non-zero. Comment paging shares pageIndex, totalPage and enableLoadMore among the scroll
 * listener, onLoadMoreRequested, the two comment callbacks and showErrorMsg. Likes and new
 * comments change the local counters and lists in place instead of reloading the post.
 */
package com.belraren.modelmain.ui.activity.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.bean.Img
import com.belraren.modelmain.presenter.CircleDetailPresenter
import com.belraren.modelmain.ui.adapter.CommentAdapter
import com.belraren.modelmain.ui.adapter.LikeAdapter
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.CircleDetailView
import com.belraren.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData
import com.syrira.shenhai.mvpbase.model.bean.CommentBean
import com.syrira.shenhai.mvpbase.model.bean.CommentData
import com.syrira.shenhai.mvpbase.model.bean.ZanBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_circle_detail.*
import java.util.Timer
import java.util.TimerTask

@Route(path = "/main/circleDetail")
class CircleDetailActivity : BaseActivity<CircleDetailPresenter>(), CircleDetailView {

    /**
     * Created once and reused; each showDialog call inflates fresh content into it, and etComment
     * always points at the newest input field.
     */
    private var dialog: Dialog? = null
    private var etComment: EditText? = null

    private lateinit var commentAdapter: CommentAdapter
    private lateinit var likeAdapter: LikeAdapter


    private var enableLoadMore = true
    /**
     * Page number the next load-more request will ask for; getCommentSuccess sets it to 2 and each
     * extra page adds one.
     */
    private var pageIndex = 1

    /**
     * The reply listener indexes this list by adapter position, so it is expected to hold the
     * comment rows in display order.
     */
    private var commentList: ArrayList<CommentBean> = ArrayList(20)
    private var likeList: ArrayList<ZanBean> = ArrayList(20)

    /**
     * Comes from data.pages; stays 0 until the first comment page arrives.
     */
    private var totalPage: Int = 0

    private var linkUrl: String? = null
    private var linkTitle: String? = null

    /**
     * Seeded by loadSuccess, then adjusted locally by dianzSuccess and commentSuccess without a
     * reload.
     */
    private var likeCount = 0
    private var commentCount = 0

    override fun initPresenter() {
        mPresenter = CircleDetailPresenter(mContext)
    }

    /**
     * Stays 0 when the intent carries no "id" extra, and that 0 is still sent to every presenter
     * call.
     */
    private var mCircleId: Long = 0L
    private var mUserId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_detail
    }

    override fun initData() {

        tv_title.text = "圈子详情"
        iv_back.setOnClickListener { finish() }

        mCircleId = intent.getLongExtra("id", 0)

        mUserId = sharedPref.getUserId()

        //下拉刷新样式
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        //下拉刷新监听器
        swipe_refresh.setOnRefreshListener {
            // Reloads the whole post; a successful first comment page then resets paging back to
            // page 2.
            mPresenter.loadData(mCircleId)
        }

        //顶部点赞的用户
        val layoutManager = StaggeredGridLayoutManager(12, StaggeredGridLayoutManager.VERTICAL)
        likeAdapter = LikeAdapter(likeList)
        rv_like.layoutManager = layoutManager
        rv_like.isNestedScrollingEnabled = false
        rv_like.adapter = likeAdapter
        //设置item的间距
        rv_like.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                // A negative right offset of 60 px pulls each avatar under the next one so they
                // overlap.
                outRect?.right = -60
            }
        })

        // Tapping a comment opens a reply dialog carrying that comment's interLastMsgId and owner
        // user id.
        commentAdapter = CommentAdapter(commentList)
        rv_comment.adapter = commentAdapter
        rv_comment.isNestedScrollingEnabled = false
        //评论的点击监听
        commentAdapter.setOnItemClickListener { _, _, position ->
            showDialog("回复${commentList[position].interOwnerUserName}", commentList[position].interLastMsgId, commentList[position].interOwnerUserId)
        }

        //点赞的点击监听
        cb_dianz.setOnClickListener {
            mPresenter.circleDianz(mCircleId)
        }

        //评论图标的点击监听
        tv_comment.setOnClickListener {
            // Passes 0 for both the message id and the target user, unlike the reply path, which
            // passes the tapped comment's ids.
            showDialog("评论", 0, 0)
        }
        tv_message.setOnClickListener {
            showDialog("评论", 0, 0)
        }

        //分享圈子
        iv_share.setOnClickListener {
            ShareUtil.share(this, ApiConfig.getShareWebUrl("circle"), "一起来示例园区讨论吧！", "园区互动", "")
        }

        // Fires only at the exact bottom: with a 3000 px child and an 1800 px viewport, scrollY
        // must equal 1200.
        scrollView.setOnScrollChangeListener { v: NestedScrollView?, _, scrollY, _, _ ->
            val view = v!!.getChildAt(0)
            if (scrollY == view.measuredHeight - v.measuredHeight) {
                if (enableLoadMore) {
                    onLoadMoreRequested()
                }
            }
        }
        mPresenter.loadData(mCircleId)
    }

    //上拉加载相关
    private fun onLoadMoreRequested() {
        // Cleared so repeated bottom-scroll events don't start a second request; set back after a
        // page arrives, when no pages are left or when a request fails.
        enableLoadMore = false
        // Pages run out once the index passes the total, e.g. totalPage 3 and pageIndex 4; if no
        // comments were loaded, 1 > 0 also ends paging at once.
        if (pageIndex > totalPage) {
            commentAdapter.loadMoreEnd()
            enableLoadMore = true
        } else {
            mPresenter.getMoreComment(mCircleId, pageIndex)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun loadSuccess(data: CircleDetailData) {
        // Stops the pull-to-refresh spinner for both the first load and manual refreshes.
        swipe_refresh.isRefreshing = false
        val interactionInfo = data.interactionInfo
        //发送人信息
        GlideImageLoader.loadHead(mContext, interactionInfo.userHeadThumb, iv_head)
        tv_name.text = interactionInfo.userName
        tv_company.text = interactionInfo.interactionInfoCreateCompany
        tv_type.text = interactionInfo.classifyName.toString()
        //详情信息
        if (interactionInfo.interactionInfoContent == null || interactionInfo.interactionInfoContent == "") {
            tv_content.visibility = View.GONE
        } else {
            tv_content.visibility = View.VISIBLE
            tv_content.text = interactionInfo.interactionInfoContent
        }


        //赞
        likeCount = data.zanCount
        commentCount = data.msgCount
        cb_dianz.text = likeCount.toString()
        // Only a userZan of exactly 1 shows the like as checked; any other value leaves it
        // unchecked.
        cb_dianz.isChecked = data.userZan == 1
        tv_comment.text = commentCount.toString()
        tv_time.text = DateUtils.getYearMonthDay(interactionInfo.interactionInfoCreateTime)

        //外链网页
        if (!(interactionInfo.interactionInfoLinkTitle == null || interactionInfo.interactionInfoLinkTitle == "")) {
            ll_url.visibility = View.VISIBLE
            tv_link.text = interactionInfo.interactionInfoLinkTitle
            // The "http" prefix decides which of the two image loaders draws the link picture.
            if (interactionInfo.interactionInfoLinkPic.startsWith("http")) {
                GlideImageLoader.loadLocalImage(mContext, interactionInfo.interactionInfoLinkPic, iv_link)
            } else {
                GlideImageLoader.loadImage(mContext, interactionInfo.interactionInfoLinkPic, iv_link)
            }

            // Opens the post's link URL through the router's web page.
            ll_url.setOnClickListener {
                ARouterCenter.goWebActivity(interactionInfo.interactionInfoLinkUrl)
            }
        }

        //图片视频显示
        if (interactionInfo.interactionInfoPic != null && interactionInfo.interactionInfoPic != "") {
            img_layout.visibility = View.VISIBLE
            val picArray = interactionInfo.interactionInfoPic.split(",")
            val imgList: ArrayList<Img> = ArrayList()
            for (pic in picArray) {
                val img = Img()
                img.url = pic
                imgList.add(img)
            }
            img_layout.setUrlList(imgList)
        } else {
            if (!interactionInfo.interactionInfoVideo.isNullOrEmpty()) {
                img_layout.visibility = View.VISIBLE
                val imgList: ArrayList<Img> = ArrayList()
                val img = Img()
                img.url = interactionInfo.interactionInfoVideo
                // The video goes in as a single Img flagged isVideo, so img_layout gets a one-item
                // list.
                img.isVideo = true
                imgList.add(img)
                img_layout.setUrlList(imgList)
            }
        }

        //点赞人列表
        if (likeCount != 0) {
            // Replaced wholesale with the server's list only when likeCount is non-zero; otherwise
            // the row is hidden and the old contents stay.
            likeList.clear()
            likeList.addAll(data.zanList)
            likeAdapter.setNewData(likeList)
            ll_like.visibility = View.VISIBLE
        } else {
            ll_like.visibility = View.GONE
        }

        //评论列表
        if (commentCount != 0) {
            // Comments come from a separate request, and its reply arrives in getCommentSuccess.
            mPresenter.getComment(mCircleId)
            ll_comment.visibility = View.VISIBLE
        } else {
            ll_comment.visibility = View.GONE
        }
    }

    override fun getCommentSuccess(data: CommentData) {
        swipe_refresh.isRefreshing = false
        // The request just answered supplied page 1, so the next load-more asks for page 2.
        pageIndex = 2
        totalPage = data.pages
        commentList.clear()
        commentList.addAll(data.partList)
        commentAdapter.setNewData(commentList)
    }

    //获取更多评论
    override fun getMoreCommentSuccess(data: CommentData) {
        // Appends the page to the end and advances the index, so after page 2 arrives the next
        // request asks for page 3.
        commentAdapter.addData(data.partList)
        pageIndex++
        enableLoadMore = true
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        // Reopens load-more after any failed request, so scrolling to the bottom again can retry.
        enableLoadMore = true
    }

    @SuppressLint("SetTextI18n")
    override fun dianzSuccess(data: ZanBean) {
        //zanId 为 0 表示取消点赞，从点赞列表中删掉自己；否则把自己添加进去
        if (data.zanId == 0) {
            // Index of the current user's entry in likeList, or -1 when the user is not in it.
            var hasDZ = -1
            for ((index, bean) in likeList.withIndex()) {
                if (mUserId == bean.zanUserId) {
                    hasDZ = index
                    break
                }
            }
            // The count drops only when the user's entry is found, e.g. 5 becomes 4 and that row
            // is removed.
            if (hasDZ != -1) {
                likeCount--
                cb_dianz.text = "($likeCount)"
                likeList.removeAt(hasDZ)
            }
            // Hides the liker row once the last like is gone.
            if (likeCount == 0) {
                ll_like.visibility = View.GONE
            }
        } else {
            likeCount++
            cb_dianz.text = "($likeCount)"
            // Shows the liker row when the count goes from 0 to 1.
            if (likeCount == 1) {
                ll_like.visibility = View.VISIBLE
            }
            likeList.add(data)
        }
        // Both branches end by handing the updated likeList back to the adapter.
        likeAdapter.setNewData(likeList)
    }

    @SuppressLint("SetTextI18n")
    override fun commentSuccess(data: CommentBean) {
        // A new comment goes in at position 0, above the existing ones.
        commentAdapter.addData(0, data)
        if (commentList.size > 0) {
            ll_comment.visibility = View.VISIBLE
        }
        commentCount++
        tv_comment.text = "($commentCount)"
    }


    /**
     * s becomes the input hint; id and interTargetUserId are passed unchanged to commentCircle
     * along with the typed text.
     */
    private fun showDialog(s: String, id: Long, interTargetUserId: Long) {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.dialog)
        }

        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment, null)
        val tvSend = inflate.findViewById<TextView>(R.id.tv_send)
        etComment = inflate.findViewById(R.id.et_message)
        etComment!!.hint = s
        tvSend.setOnClickListener {
            // Empty text only shows a toast and keeps the dialog open.
            if (etComment!!.text.isEmpty()) {
                ToastUtil.shortShow("请输入评论")
            } else {
                // Hiding the keyboard uses the field's window token, so it runs before the dialog
                // is dismissed.
                hideKeyboard(etComment!!)
                dialog!!.dismiss()
                mPresenter.commentCircle(mCircleId, etComment!!.text.toString(), id, interTargetUserId)
            }
        }
        dialog!!.setContentView(inflate)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        dialog!!.window.setGravity(Gravity.BOTTOM)

        val dm = windowManager.defaultDisplay
        val lp = dialog!!.window.attributes
        // Makes the bottom-anchored dialog as wide as the display.
        lp.width = dm.width
        dialog!!.window.attributes = lp
        dialog!!.show()

        // Waits 300 ms so the dialog is showing before focus is requested; the TimerTask runs on
        // the timer's own thread, so the keyboard call is posted to the UI thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { showKeyboard() }
            }
        }, 300)
    }


    //显示软键盘
    private fun showKeyboard() {
        // etComment is null until showDialog has run at least once.
        if (etComment != null) {
            //设置可获得焦点
            etComment!!.isFocusable = true
            etComment!!.isFocusableInTouchMode = true
            //请求获得焦点
            etComment!!.requestFocus()
            //调用系统输入法
            val imm = etComment!!.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etComment, 0)
        }
    }


    private fun hideKeyboard(target: View) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.windowToken, 0)
        }
    }


    /**
     * Hands status-bar and window fitting for this screen to SystemFit.
     */
    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }


}
