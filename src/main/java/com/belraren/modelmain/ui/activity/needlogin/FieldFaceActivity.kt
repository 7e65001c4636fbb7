/*
 * Shows the user's saved face entries in a swipe list and lets them pick one, set one as default,
 * delete one or add one. Data flows through FieldFacePresenter, which calls back loadSuccess,
 * deleteSuccess, setDefaultSuccess or showErrorMsg. Every load refills the one list the adapter
 * displays. Picking a row posts a FIELD_FACE_INFO event on RxBus and closes the screen. While data
 * loads, an ObjectAnimator moves iv_loading along a curved path by calling setFab.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FieldFacePresenter
import com.belraren.modelmain.ui.adapter.FieldFaceAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.FieldFaceView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import kotlinx.android.synthetic.main.activity_field_face.*

@Route(path = "/needLogin/fieldFace")
class FieldFaceActivity : BaseActivity<FieldFacePresenter>(), FieldFaceView {

    override fun initPresenter() {
        mPresenter = FieldFacePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_field_face
    }

    // Single backing list shared with mAdapter. loadSuccess refills this same instance rather than
    // replacing it, and the position-based handlers index into it, so it must stay in step with
    // the rows the adapter shows.
    private val list = ArrayList<FieldFaceData>()
    private lateinit var mAdapter: FieldFaceAdapter
    // Row index saved when delete is tapped and read in deleteSuccess once the presenter replies,
    // because that callback gets no position back.
    private var curDeletePosition = 0

    // Id of the face passed in by the caller, or -1 when the extra is absent. The adapter receives
    // it, and deleteSuccess compares against it.
    private var fieldFaceId = -1

    override fun initData() {
        fieldFaceId = intent.getIntExtra("fieldFaceId", -1)
        tv_title.text = "人脸信息"
        iv_back.setOnClickListener { finish() }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light)
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        mAdapter = FieldFaceAdapter(list, fieldFaceId)
        rv_list.addItemDecoration(DefaultItemDecoration(Color.parseColor("#F4F4F4"), ParkUtils.dip2px(mContext, 7f), ParkUtils.dip2px(mContext, 7f)))

        /**
         * 删除菜单：
         */
        rv_list.setSwipeMenuCreator(swipeMenuCreator)
        rv_list.setOnItemMenuClickListener(mMenuItemClickListener)
        // Joins name and id with '#', so a face named A with id 12 posts 'A#12', then finishes so
        // the caller receives the choice.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            RxBus.post(MsgEvent(list[position].fieldFaceName + "#" + list[position].fieldFaceId, RxBusCenter.FIELD_FACE_INFO))
            finish()
        }
        rv_list.adapter = mAdapter
        tv_add_face.setOnClickListener {
            // The cap of three counts only the rows that the last successful load put into list.
            if (list.size >= 3) {
                ToastUtil.shortShow("已添加3条人脸信息，无法继续添加")
            } else {
                ARouterCenter.interceptActivity(this, "/needLogin/fieldFaceAdd")
            }
        }
    }

    // Adds two right-side items of equal width taken from dp_65. Their order fixes menu positions
    // 0 (set default) and 1 (delete), which mMenuItemClickListener switches on, so reordering them
    // changes which action runs.
    private val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val height = resources.getDimensionPixelSize(R.dimen.dp_65)
        val defailtItemMenu = SwipeMenuItem(this)
                .setBackgroundColor(Color.parseColor("#EEEEEE"))
                .setText("设为默认")
                .setTextColor(Color.parseColor("#333333"))
                .setWidth(height)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(defailtItemMenu)

        val deleteItemMenu = SwipeMenuItem(this)
                .setBackgroundColor(Color.parseColor("#FF2F2F"))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(height)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(deleteItemMenu)
    }

    // Closes the swiped menu before acting. Only right-side items are handled, and any other
    // direction or position does nothing.
    private val mMenuItemClickListener = OnItemMenuClickListener { bridge, itemPosition ->
        bridge.closeMenu()
        val direction = bridge.direction // 左侧还是右侧按钮。
        val menuPosition = bridge.position  // 菜单在Item中的Position。
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            if (menuPosition == 0) {
                mPresenter.setDefaultFieldFace(list[itemPosition].fieldFaceId, 1)
            } else if (menuPosition == 1) {
                curDeletePosition = itemPosition
                mPresenter.deleteFieldFace(list[itemPosition].fieldFaceId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also refreshes the list after returning from the add screen.
        // rotateAnim cancels any animator still running before it starts a new one.
        mPresenter.loadData()
        rotateAnim(iv_loading)
    }

    override fun loadSuccess(data: List<FieldFaceData>) {
        cl_loading.visibility = View.GONE
        animation.cancel()
        rv_list.visibility = View.VISIBLE
        ll_error.visibility = View.GONE
        swipe_refresh.isRefreshing = false
        // Clears and refills the same list instance, then hands that instance back to the adapter.
        list.clear()
        list.addAll(data)
        mAdapter.setNewData(list)
    }

    override fun deleteSuccess() {
        // The deleted row is the face the caller passed in, so "#-1" with FIELD_FACE_INFO tells the
        // caller to clear its selection. curDeletePosition must still index the same row, so a
        // reload between request and reply could check or remove the wrong item.
        if (list[curDeletePosition].fieldFaceId == fieldFaceId) {
            RxBus.post(MsgEvent("#-1", RxBusCenter.FIELD_FACE_INFO))
        }
        mAdapter.remove(curDeletePosition)
    }

    override fun setDefaultSuccess() {
        // Reloads the whole list so every row reflects the new default.
        mPresenter.loadData()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        // The visibility of rv_list is not changed here.
        cl_loading.visibility = View.GONE
        animation.cancel()
        ll_error.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
    }

    private lateinit var animation: ValueAnimator

    private lateinit var path: AnimatorPath


    override fun onDestroy() {
        // The check is needed because the animator is created only in rotateAnim, which may not
        // have run yet.
        if (::animation.isInitialized) animation.cancel()
        super.onDestroy()
    }

    private fun rotateAnim(view: View) {
        if (::animation.isInitialized) animation.cancel()
        // Builds a fresh path on each call. Its points[0], [1] and [2] become the three keyframe
        // values that the animator interpolates with BezierEvaluator.
        path = AnimatorPath()
        path.moveTo(0f, 0f)
        path.secondBesselCurveTo(50f, -50f, 100f, 0f)
        path.secondBesselCurveTo(50f, 50f, 0f, 0f)

        //属性动画
        animation = ObjectAnimator.ofObject(this, "fab",
                BezierEvaluator(),
                path.points[0],
                path.points[1],
                path.points[2])
        animation.interpolator = LinearInterpolator()
        animation.duration = 1500
        // A repeatCount of 10 means 11 runs of 1500 ms, about 16.5 s in total, unless loadSuccess
        // or showErrorMsg cancel it first.
        animation.repeatCount = 10
        animation.start()
    }

    /**
     * 属性动画 "fab" 的 Setter 方法
     */
    fun setFab(newLoc: PathPoint) {
        // ObjectAnimator finds this method by reflection from the property name "fab", so it must
        // keep this name and stay public. The values are pixel offsets from the view's laid-out
        // position.
        iv_loading.translationX = newLoc.mX
        iv_loading.translationY = newLoc.mY
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
