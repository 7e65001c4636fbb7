/*
 * Displays the visitor's recorded face information and links to the face-entry screen. The
 * presenter reloads the data on every onResume and then calls loadFaceSuccess, which reveals the
 * info row, fills in the name and changes the record link's label.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.VisitorFaceMsgPresenter
import com.belraren.modelmain.view.VisitorFaceMsgView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData
import com.syrira.shenhai.mvpbase.utils.SystemFit

@Route(path = "/needLogin/visitorFaceMsg")
class VisitorFaceMsgActivity:BaseActivity<VisitorFaceMsgPresenter>(),
    VisitorFaceMsgView{

    override fun initPresenter() {
        mPresenter = VisitorFaceMsgPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_visitor_face_msg

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).text="人脸信息"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Tapping the info row closes the screen, the same as the back icon.
        findViewById<RelativeLayout>(R.id.rl_face_msg).setOnClickListener {
            finish()
        }
        // Routes through interceptActivity using the path that VisitorFaceEntryActivity declares
        // in its @Route.
        findViewById<TextView>(R.id.tv_rocord).setOnClickListener {
            ARouterCenter.interceptActivity(this,"/needLogin/faceEntry")
        }
    }

    /**
     * Loading here rather than in initData refreshes the data every time the screen resumes, for
     * example after returning from face entry.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.loadFaceData()
    }

    override fun loadFaceSuccess(data: VisitorFaceData) {
        // The row is made visible only once a load has succeeded.
        findViewById<RelativeLayout>(R.id.rl_face_msg).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv_name).text=data.facePersonName

        findViewById<TextView>(R.id.tv_rocord).text="重新录入人脸信息"
    }

    override fun fitSystem() = SystemFit.fitSystem(this)
}
