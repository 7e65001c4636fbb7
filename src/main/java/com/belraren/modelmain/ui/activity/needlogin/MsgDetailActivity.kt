/*
 * Shows a single system notice whose text and time come from intent extras, with a title-bar
 * action that deletes it. On start it calls the presenter's loadData with the message id. A
 * successful load posts a REFRRESH_MY event on RxBus. A successful delete posts REFRRESH_LIST and
 * then closes the screen.
 */
package com.belraren.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.MsgDetailPresenter
import com.belraren.modelmain.view.MsgDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_msg_detail.*

@Route(path = "/isLogin/myMsg")
class MsgDetailActivity : BaseActivity<MsgDetailPresenter>(),MsgDetailView {
    override fun initPresenter() {
        mPresenter = MsgDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_detail
    }

    override fun initData() {
        // A missing extra gives id 0, which is still sent to loadData and deleteMsg.
        val messageId:Long = intent.getLongExtra("id",0)
        tv_title.text = "系统通知"
        tv_right.text = "删除"

        iv_back.setOnClickListener { finish() }
        tv_right.setOnClickListener { mPresenter.deleteMsg(messageId) }

        // The body and time are shown from the extras only. loadSuccess receives no data to
        // display.
        tv_msg.text = intent.getStringExtra("msg")
        tv_time.text = intent.getStringExtra("time")


        mPresenter.loadData(messageId)

    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    override fun loadSuccess() {
        RxBus.post(MsgEvent("msg",RxBusCenter.REFRRESH_MY))
    }

    override fun deleteSuccess() {
        ToastUtil.shortShow("删除成功")
        RxBus.post(MsgEvent("msg",RxBusCenter.REFRRESH_LIST))
        finish()
    }

}
