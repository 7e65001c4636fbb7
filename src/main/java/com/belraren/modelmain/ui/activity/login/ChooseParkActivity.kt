/*
 * Lets the user pick a park channel. Typing in the search box calls the presenter's loadData, and
 * each reply goes into one of two lists chosen by its listType: a record list with a delete
 * action, or a list of search or recommended results. Both adapters share the single list field,
 * which getDataSuccess clears and refills on every reply. Picking an item posts it as JSON on
 * RxBus under CHOOSE_CHANNEL and closes the screen. A name passed in the intent pre-fills the
 * search and makes the first search reply show it as the current choice.
 */
package com.belraren.modelmain.ui.activity.login

import android.os.Build
import android.text.Editable
import android.text.Html
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.ParkChoosePresenter
import com.belraren.modelmain.ui.adapter.ChooseParkAdapter
import com.belraren.modelmain.util.ParkUtils
import com.belraren.modelmain.view.ParkChooseView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.ChannelData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.helper.RxBusCenter
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_choose_park.*

@Route(path = "/login/choosePark")
class ChooseParkActivity: BaseActivity<ParkChoosePresenter>(), ParkChooseView {

    // Taken from the "name" extra; a non-empty value means a park was already chosen before
    // opening.
    private var mChooseParkName = ""
    // Set only when a name was passed in, and cleared by the first searchList reply, so the
    // "already chosen" header appears once.
    private var isChoose = false
    // Backing data for both adapters; click positions from either list index into it, so it must
    // match what is shown.
    private var list = ArrayList<Channel>()

    private lateinit var recordAdapter: ChooseParkAdapter
    private lateinit var searchAdapter: ChooseParkAdapter

    override fun initPresenter() { mPresenter = ParkChoosePresenter(mContext)}

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_park
    }

    override fun initData() {
        tv_title.text = "请选择园区"
        mChooseParkName = intent.getStringExtra("name")
        val id = getSharedPref(this).deviceId
        // 搜索框内容清除
        iv_clear.setOnClickListener { et_search.setText("") }
        // 返回
        iv_back.setOnClickListener { finish() }
        // 已有选择
        if (mChooseParkName != "") {
            isChoose = true
            // The watcher is registered after this setText, so this text does not trigger a load;
            // the explicit loadData at the end of initData does.
            et_search.setText(mChooseParkName)
            iv_clear.visibility = View.VISIBLE
        }

        et_search.addTextChangedListener(object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length == 0) {
                        iv_clear.visibility = View.GONE
                        // Clearing the box reloads with an empty keyword instead of leaving stale
                        // results.
                        mPresenter.loadData(id, "")
                    } else {
                        iv_clear.visibility = View.VISIBLE
                        mPresenter.loadData(id,  s.toString())
                    }
                }
            }
        })

        // The "recordList" tag selects the record layout; its child click passes the row position
        // to deleteChannel, which comes back in deleteSuccess.
        recordAdapter = ChooseParkAdapter(list, "recordList")
        recordAdapter.setOnItemChildClickListener { _, _, position -> mPresenter.deleteChannel(id, list[position].channelId, position) }
        recordAdapter.setOnItemClickListener { _, _, position ->
            RxBus.post(MsgEvent(Gson().toJson(list[position], Channel::class.java), RxBusCenter.CHOOSE_CHANNEL))
            finish()
        }
        rv_record.adapter = recordAdapter

        searchAdapter = ChooseParkAdapter(list, "")
        searchAdapter.setOnItemClickListener { _, _, position ->
            RxBus.post(MsgEvent(Gson().toJson(list[position], Channel::class.java), RxBusCenter.CHOOSE_CHANNEL))
            finish()
        }
        rv_list.adapter = searchAdapter

        // Initial load uses the pre-filled name, or an empty keyword when none was passed.
        mPresenter.loadData(id, mChooseParkName)
    }

    override fun getDataSuccess(data: ChannelData) {
        // Every reply hides both lists and shows the header; the matching branch below then
        // reveals only its own list.
        list.clear()
        tv_head.visibility = View.VISIBLE
        rv_record.visibility = View.GONE
        rv_list.visibility = View.GONE
        when (data.listType) {
           "recordList" -> { // 常用园区
               tv_head.text = "常用园区"
               rv_record.visibility = View.VISIBLE
               list.addAll(data.channelList)
               recordAdapter.setNewData(list)
           }
          "searchList" -> {// 搜索园区
              // The header text is HTML so the chosen name is coloured; flag 0 is the legacy mode
              // on Android N and later.
              if (isChoose) {
                  isChoose = false
                  val text = "已选择<font color=\"#3F7DEE\">$mChooseParkName</font>"
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) tv_head.text = Html.fromHtml(text, 0)
                  else tv_head.text = Html.fromHtml(text)
              } else tv_head.visibility = View.GONE
              rv_list.visibility = View.VISIBLE
              list.addAll(data.channelList)
              // The empty view quotes the current search text, so a search with no matches shows
              // what was searched.
              searchAdapter.emptyView = ParkUtils.getEmptyTextView(mContext,"暂无关于“${et_search.text}”的园区信息。\n")
              searchAdapter.setNewData(list)
          }
           "recommendList" -> { // 推荐园区
               tv_head.text = "搜索发现"
               rv_list.visibility = View.VISIBLE
               list.addAll(data.channelList)
               searchAdapter.setNewData(list)
           }
        }
    }

    override fun deleteSuccess(position: Int) {
        // The position came from the click through the presenter, so it only matches list if no
        // reply refilled it in between.
        list.removeAt(position)
        recordAdapter.notifyItemRemoved(position)
    }

    override fun fitSystem() = SystemFit.fitSystem(this)


}
